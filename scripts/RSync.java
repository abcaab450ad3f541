import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes into the build's copy of the hand-kept R.java the ids that aapt gave to resources that
 * public.xml could not pin (attrs and anims, see PublicXml.java), and the styleable arrays built from
 * them. Every other id is already the one R.java names.
 * usage: java RSync.java <R.java copy> <R.txt from aapt>
 */
public class RSync {
  /**
   * a[0] is the R.java copy, rewritten in place, and a[1] is aapt's R.txt.
   */
  public static void main(String[] a) throws Exception {
    Map<String, String> ids = new HashMap<>();
    for (String l : Files.readAllLines(Paths.get(a[1]))) {
      // The limit of 4 keeps a styleable array's braces and commas whole in p[3]. Lines of any
      // other shape are skipped.
      String[] p = l.split(" ", 4); // "int attr foo 0x7f010000" / "int[] styleable Foo { 0x7f010000, ... }"
      if (p.length == 4) ids.put(p[1] + "." + p[2], p[3]);
    }
    Path r = Paths.get(a[0]);
    StringBuilder out = new StringBuilder();
    Pattern cls = Pattern.compile("static final class (\\w+)"), field = Pattern.compile("(public static int(\\[\\])? (\\w+) = )(.*);");
    String type = "";
    for (String l : Files.readAllLines(r)) {
      Matcher c = cls.matcher(l), f = field.matcher(l);
      if (c.find()) type = c.group(1);
      else if ((type.equals("attr") || type.equals("anim") || type.equals("styleable")) && f.find()) {
        String value = ids.get(type + "." + f.group(3));
        // An int[] field gets R.txt's "{ ... }" text as its initializer.
        if (value != null) l = l.substring(0, f.start()) + f.group(1) + value + ";";
      }
      out.append(l).append('\n');
    }
    Files.writeString(r, out.toString());
  }
}
