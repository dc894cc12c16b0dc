/*
 * Each test launches one command class from edu.melralia.janosvm.apps in a fresh JVM through run,
 * then checks its exit status and what it wrote to standard output and standard error. Input files
 * come from write, and both helpers keep their files in the per-test temporary folder, which JUnit
 * deletes afterwards.
 */
package edu.melralia.janosvm.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs each shell command as its own program, from the project's root as the README does. */
public class CommandsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static class Result {
    int status;
    String out, err;
  }

  /**
   * The command is this JVM's own java binary with only 001_janosvm/target/classes on the class
   * path, so the classes must be built first; any extra args follow the class name as its main
   * arguments.
   */
  private Result run(String name, String... args) throws Exception {
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp", "001_janosvm/target/classes",
        "edu.melralia.janosvm.apps." + name));
    cmd.addAll(Arrays.asList(args));
    // Output goes to files rather than pipes, so a command that writes a lot cannot block on a
    // full pipe while waitFor waits.
    File out = tmp.newFile(), err = tmp.newFile();
    Result r = new Result();
    // The working directory is the parent of the test's own, which is where the relative class
    // path above resolves; waitFor returns the exit status.
    r.status = new ProcessBuilder(cmd).directory(new File(".."))
        .redirectOutput(out).redirectError(err).start().waitFor();
    r.out = new String(Files.readAllBytes(out.toPath()));
    r.err = new String(Files.readAllBytes(err.toPath()));
    return r;
  }

  /**
   * Returns the new file's path as a string, ready to pass as a command argument.
   */
  private String write(String name, String text) throws Exception {
    File f = tmp.newFile(name);
    Files.write(f.toPath(), text.getBytes());
    return f.getPath();
  }

  @Test
  public void echoJoinsItsWordsWithOneSpace() throws Exception {
    Result r = run("echo", "hello", "world");
    assertEquals("hello world\n", r.out);
    assertEquals(0, r.status);
    // With no words echo still ends its line, printing just "\n".
    assertEquals("\n", run("echo").out);
  }

  @Test
  public void catWritesFilesInOrderAndNamesBadOnes() throws Exception {
    String a = write("a.txt", "first\n"), b = write("b.txt", "second\n");
    Result r = run("cat", a, b);
    assertEquals("first\nsecond\n", r.out);
    // cat logs each file it starts on to standard error, even when that file is then copied
    // without trouble.
    assertEquals("dump file " + a + "\ndump file " + b + "\n", r.err);

    String missing = tmp.getRoot() + "/missing.txt", dir = tmp.newFolder("sub").getPath();
    r = run("cat", missing, dir);
    // A failing file is named by its last path element only, so the missing file shows as
    // missing.txt and the folder as sub.
    assertEquals("dump file " + missing + "\nmissing.txt: No such file or directory\ndump file " + dir
        + "\nsub: Is a directory\n", r.err);
  }

  @Test
  public void lsListsAFolderAndFailsOnAMissingPath() throws Exception {
    File dir = tmp.newFolder("list");
    new File(dir, "x").createNewFile();
    new File(dir, "y").createNewFile();
    // The listing order is not fixed, so the names are sorted before comparing.
    String[] names = run("ls", dir.getPath()).out.split("\n");
    Arrays.sort(names);
    assertEquals(Arrays.asList("x", "y"), Arrays.asList(names));

    Result r = run("ls", tmp.getRoot() + "/none");
    // A missing path ends ls with status 255.
    assertEquals(255, r.status);
    assertTrue(r.err, r.err.contains("none: No such file or directory."));
  }

  @Test
  public void datePrintsTheDate() throws Exception {
    String out = run("date").out.trim();
    // The printed date must parse in this US-English pattern and lie within a minute of now; for
    // example, a start that takes 5 s still passes.
    long shown = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(out).getTime();
    assertTrue(out, Math.abs(System.currentTimeMillis() - shown) < 60000);
  }

  @Test
  public void sleepEndsWithZeroAndRefusesAWord() throws Exception {
    assertEquals(0, run("sleep", "50").status);
    Result r = run("sleep", "soon");
    assertEquals(1, r.status);
    // A non-numeric argument escapes as an uncaught NumberFormatException, which the JVM reports
    // on standard error with exit status 1.
    assertTrue(r.err, r.err.contains("java.lang.NumberFormatException"));
  }

  @Test
  public void trueExitsZeroAndFalseOne() throws Exception {
    // These two command classes are named True and False with capitals, so run gets those names.
    assertEquals(0, run("True").status);
    assertEquals(1, run("False").status);
  }

  @Test
  public void exittestEndsAsItsArgumentSays() throws Exception {
    // exit-11 makes the status 11 and halt-0 makes it 0.
    assertEquals(11, run("exittest", "exit-11").status);
    assertEquals(0, run("exittest", "halt-0").status);
    Result r = run("exittest", "except");
    assertEquals(1, r.status);
    assertTrue(r.err, r.err.contains("java.lang.Error: only thread threw exception"));
    // Without an argument exittest prints a usage text beginning "Usage:" to standard output.
    assertTrue(run("exittest").out.startsWith("Usage:\n"));
  }
}
