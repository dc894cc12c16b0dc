package edu.melralia.janosvm.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.melralia.janosvm.sys.Team;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exercises the class-path lookup of ClassPathResource, the null checks of NameSpaceGroup, loading
 * team classes by name and the GC trigger of the current policy.
 */
public class ResourcesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void classPathResourceLoadsFromFoldersAndJarsOnItsPath() throws Exception {
    // Distinct byte contents show which path entry each file came from.
    byte[] inFolder = {1, 2, 3}, inJar = {4, 5};
    File folder = tmp.newFolder("classes");
    new File(folder, "p").mkdir();
    Files.write(new File(folder, "p/A.class").toPath(), inFolder);
    File jar = tmp.newFile("lib.jar");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
    zip.putNextEntry(new ZipEntry("p/B.class"));
    zip.write(inJar);
    zip.close();

    ClassPathResource.addPath(folder.getPath());
    ClassPathResource.addPath(jar.getPath());
    assertArrayEquals(inFolder, ClassPathResource.loadFile("p/A.class"));
    assertArrayEquals(inJar, ClassPathResource.loadFile("p/B.class"));
    // A name found in neither entry gives null, not an exception.
    assertNull(ClassPathResource.loadFile("p/C.class"));
    // Each load closes what it opened.
    int open = new File("/proc/self/fd").list().length;
    for (int i = 0; i < 50; i++) {
      ClassPathResource.loadFile("p/A.class");
    }
    // The entries of /proc/self/fd, as on Linux, are this process's open descriptors; 50 loads may
    // add fewer than 10, so a load that left its file open would trip this.
    assertTrue(new File("/proc/self/fd").list().length < open + 10);
    ClassPathResource.hidePath(folder.getPath());
    // After hidePath the folder is no longer searched, so A.class, found only there, is gone.
    assertNull(ClassPathResource.loadFile("p/A.class"));
  }

  @Test
  public void nameSpaceGroupRefusesEachNull() {
    // Each row holds the team (null or not), class group, view group and the name the message must
    // use; exactly one argument per row is null.
    String[][] cases = {{null, "c", "v", "Team"}, {"t", null, "v", "Class group"}, {"t", "c", null, "View group"}};
    for (String[] c : cases) {
      try {
        new NameSpaceGroup(c[0] == null ? null : Team.current(), c[1], c[2]);
        fail(c[3]);
      } catch (IllegalArgumentException e) {
        assertEquals(c[3] + " can't be null", e.getMessage());
      }
    }
    // The two-argument constructor gives the view group "identity".
    assertEquals("identity", new NameSpaceGroup(Team.current(), "c").getViewGroup());
  }

  @Test
  public void loadTeamClassLoadsByName() throws Exception {
    // A platform class is found by name; an unknown one throws ClassNotFoundException.
    assertSame(String.class, NameSpaceResource.loadTeamClass("java.lang.String"));
    try {
      NameSpaceResource.loadTeamClass("no.such.Group");
      fail();
    } catch (ClassNotFoundException e) {
    }
  }

  @Test
  public void theNextTriggerIsAThirdAboveTheCollection() {
    // 300000 plus a third of it, 100000, gives 400000.
    assertEquals(400000L, GCPolicy.currentPolicy().newTrigger(300000L, 5L));
  }
}
