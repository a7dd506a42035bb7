/*
 * Each test runs TestDom in a separate JVM whose working directory is tmp/run, which holds a copy
 * of the project's data.xml. The test writes the typed answers to the program's standard input,
 * then reads tmp/data.out.xml, one level above the run directory, and checks the movie appended
 * there. addMovie does the shared launch, exit-code and count checks, and the tests check the
 * fields of the element it returns.
 */
package testdom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * spusti program jako uzivatel: data.xml v pracovnim adresari, odpovedi na standardni vstup
 */
public class TestDomTest {
  @TempDir
  Path tmp;

  private static Document parse(File f) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
  }

  private static String text(Element e, String tag) {
    // Takes the first descendant with that tag at any depth; if no such element exists, item(0) is
    // null and the call throws NullPointerException.
    return e.getElementsByTagName(tag).item(0).getTextContent();
  }

  /** spusti TestDom v tmp/run s danymi odpovedmi, vrati novy film z ../data.out.xml */
  private Element addMovie(String answers) throws Exception {
    Path run = Files.createDirectories(tmp.resolve("run"));
    Files.copy(Path.of("data.xml"), run.resolve("data.xml"));
    // Uses the same Java executable and classpath as the running test so the child process can
    // find testdom.TestDom; stderr is merged into stdout so a failure message shows both.
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), "testdom.TestDom")
        .directory(run.toFile()).redirectErrorStream(true).start();
    // Closing the stream signals end of input once all answers are written.
    try (OutputStream in = p.getOutputStream()) {
      in.write(answers.getBytes(StandardCharsets.UTF_8));
    }
    // Reading all output before waitFor keeps a child that fills its output pipe from blocking the
    // wait.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, p.waitFor(), out);
    int before = parse(new File("data.xml")).getElementsByTagName("movie").getLength();
    NodeList movies = parse(tmp.resolve("data.out.xml").toFile()).getElementsByTagName("movie");
    assertEquals(before + 1, movies.getLength());
    // The new movie must come last: with 3 movies before, it is item 3 and must carry id "4".
    Element movie = (Element) movies.item(before);
    assertEquals(String.valueOf(before + 1), movie.getAttribute("id"));
    return movie;
  }

  @Test
  public void appendsMovieWithActors() throws Exception {
    Element movie = addMovie("Samotari\n2000\ndrama\nBontonfilm\njan\nDavid Ondricek\n"
        + "ano\nJiri Machacek\nJakub\nimg/machacek.jpg\n"
        + "ano\nIvan Trojan\nOndrej\nimg/trojan.jpg\nne\nSedm lidi v Praze.\n");
    assertEquals("Samotari", text(movie, "name"));
    assertEquals("2000", text(movie, "year"));
    assertEquals("drama", text(movie, "type"));
    assertEquals("Bontonfilm", text(movie, "distribution"));
    assertEquals("jan", text(movie, "inserted"));
    assertEquals("David Ondricek", text(movie, "director"));
    NodeList actors = movie.getElementsByTagName("actor");
    assertEquals(2, actors.getLength());
    String[][] expected = {{"Jiri Machacek", "Jakub", "img/machacek.jpg"},
        {"Ivan Trojan", "Ondrej", "img/trojan.jpg"}};
    for (int i = 0; i < 2; i++) {
      Element actor = (Element) actors.item(i);
      assertEquals(expected[i][0], text(actor, "name"));
      assertEquals(expected[i][1], text(actor, "played"));
      assertEquals(expected[i][2], text(actor, "photo"));
    }
    assertEquals("Sedm lidi v Praze.", text(movie, "desc"));
  }

  @Test
  public void firstAnswerNeAddsNoActor() throws Exception {
    // Answering "ne" first ends the actor loop before any actor is asked for, so only the
    // description follows.
    Element movie = addMovie("Kratky film\n2001\nanimovany\nAQS\njan\nReziser\nne\nBez hercu.\n");
    Element actors = (Element) movie.getElementsByTagName("actors").item(0);
    assertEquals(0, actors.getElementsByTagName("actor").getLength());
    assertEquals("Bez hercu.", text(movie, "desc"));
  }
}
