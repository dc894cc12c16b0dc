package edu.melralia.janosvm.resources;

public final class StdioSpec extends ResourceSpec {
  public static StdioSpec current () {
    /* hack: for now return empty specs */
    return new StdioSpec("", "", "");
  }
  public static StdioSpec currentFD () {
    /* hack: for now return empty specs */
    return new StdioSpec("", "", "");
  }

  public String getInput() {
    return "";
  }
  public String getOutput() {
    return "";
  }
  public String getError() {
    return "";
  }

  /**
   * Arguments are ignored. Every getter returns the empty string, whatever the spec was built
   * from.
   */
  public StdioSpec(String input, String output, String error) {
  }
}
