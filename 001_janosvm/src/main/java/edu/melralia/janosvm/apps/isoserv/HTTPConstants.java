/*
 * Shared HTTP numbers and words: method codes, the line end, version strings, status codes and
 * reason phrases for them. HTTPHeader turns a status into its phrase by choosing the array from
 * the hundreds digit and the index from code % 100, so each array must list its phrases in code
 * order with no gaps.
 */
package edu.melralia.janosvm.apps.isoserv;

/** Constants which may or should be used in HTTP requests and 
	responses. */
public interface HTTPConstants
{
	/**
	 * The daemon sets these from the request line; a line not starting with "GET " or "HEAD "
	 * keeps HTTP_METHOD_UNSUPPORTED and is answered with 405.
	 */
	public static final int HTTP_METHOD_GET = 1;
	public static final int HTTP_METHOD_HEAD = 2;
	public static final int HTTP_METHOD_UNSUPPORTED = 3;

	public static final String[] HTTP_METHOD_STRINGS = {
		"GET",
		"HEAD",
	};

	/**
	 * Carriage return and line feed; HTTPHeader.toString ends the status line and each field with
	 * it, then adds one more to close the header.
	 */
	public static final String HTTP_EOL = "\r\n";
	/**
	 * Responses are written with HTTP_VERSION; the daemon accepts either string as the last word
	 * of a request line and answers 505 otherwise.
	 */
	public static final String HTTP_VERSION = "HTTP/1.0";
	public static final String HTTP_ALTERNATE_VERSION = "HTTP/1.1";

	public static final int HTTP_OK = 200;
	public static final int HTTP_CREATED = 201;
	public static final int HTTP_ACCEPTED = 202;
	public static final int HTTP_NOT_AUTHORITATIVE = 203;
	public static final int HTTP_NO_CONTENT = 204;
	public static final int HTTP_RESET = 205;
	public static final int HTTP_PARTIAL = 206;

	/**
	 * Index is code % 100: 204 picks "No Content".
	 */
	public static final String[] HTTP_2XX_STRINGS = {
		"OK",
		"Created",
		"Accepted",
		"Not Authoritative",
		"No Content",
		"Reset",
		"Partial"
	};
	
	public static final int HTTP_MULT_CHOICE = 300;
	public static final int HTTP_MOVED_PERM = 301;
	public static final int HTTP_MOVED_TEMP = 302;
	public static final int HTTP_SEE_OTHER = 303;
	public static final int HTTP_NOT_MODIFIED = 304;
	public static final int HTTP_USE_PROXY = 305;

	public static final String[] HTTP_3XX_STRINGS = {
		"Multiple Choice",
		"Moved Permanently",
		"Moved Temporarily",
		"See Other",
		"Not Modified",
		"Use Proxy"
	};

	public static final int HTTP_BAD_REQUEST = 400;
	public static final int HTTP_UNAUTHORIZED = 401;
	public static final int HTTP_PAYMENT_REQUIRED = 402;
	public static final int HTTP_FORBIDDEN = 403;
	public static final int HTTP_NOT_FOUND = 404;
	public static final int HTTP_BAD_METHOD = 405;
	public static final int HTTP_NOT_ACCEPTABLE = 406;
	public static final int HTTP_PROXY_AUTH = 407;
	public static final int HTTP_CLIENT_TIMEOUT = 408;
	public static final int HTTP_CONFLICT = 409;
	public static final int HTTP_GONE = 410;
	public static final int HTTP_LENGTH_REQUIRED = 411;
	public static final int HTTP_PRECON_FAILED = 412;
	public static final int HTTP_ENTITY_TOO_LARGE = 413;
	public static final int HTTP_REQ_TOO_LONG = 414;
	public static final int HTTP_UNSUPPORTED_TYPE = 415;

	/**
	 * 404 % 100 is 4, picking "Not Found"; 415 picks the last entry, at index 15.
	 */
	public static final String[] HTTP_4XX_STRINGS = {
		"Bad Request",
		"Unauthorized",
		"Payment Required",
		"Forbidden",
		"Not Found",
		"Bad Method",
		"Not Acceptable",
		"Proxy Authorization",
		"Client Timeout",
		"Conflict",
		"Gone",
		"Length Required",
		"Precondition Failed",
		"Entity Too Large",
		"Request Too Long",
		"Unsupported Type"
	};

	/**
	 * Both names are 500, so either gives index 0, "Server Error"; 503 gives "Service
	 * Unavailable".
	 */
	public static final int HTTP_SERVER_ERROR = 500;
	public static final int HTTP_INTERNAL_ERROR = 500;
	public static final int HTTP_BAD_GATEWAY = 502;
	public static final int HTTP_UNAVAILABLE = 503;
	public static final int HTTP_GATEWAY_TIMEOUT = 504;
	public static final int HTTP_VERSION_NOT_SUPPORTED = 505;

	public static final String[] HTTP_5XX_STRINGS = {
		"Server Error",
		"Internal Error",
		"Bad Gateway",
		"Service Unavailable",
		"Gateway Timeout",
		"Version Not Supported"
	};
}
