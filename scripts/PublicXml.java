import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Pins the app's resources to the ids of the hand-kept R.java (aapt v1 honours values/public.xml).
 * Only resources that the res folder defines are pinned; navigation graphs are compiled under the
 * "menu" type (aapt v1 has no navigation type), which takes R.navigation's type id. Attrs and anims
 * can't be pinned (see UNPINNED).
 * usage: java PublicXml.java <R.java> <res dir>   (writes <res dir>/values/public.xml)
 */
public class PublicXml {
  /**
   * aapt v1 requires "attr" to be the package's first type (id 1), where R.java has "anim": these two
   * types keep the ids aapt gives them, which RSync.java writes into the build's copy of R.java.
   */
  static final Set<String> UNPINNED = Set.of("attr", "anim", "styleable");

  /**
   * a[0] is the hand-kept R.java and a[1] the res folder. Both are required, and a missing one
   * throws before anything is written.
   */
  public static void main(String[] a) throws Exception {
    Path res = Paths.get(a[1]);
    // "type/Field_name" as R.java spells it -> the resource's own name ("Theme.X" is R's Theme_X)
    Map<String, String> defined = new HashMap<>();
    // Matches one opening tag per resource. Nested <item> and <attr> tags in styles, arrays and
    // declare-styleables match too.
    Pattern valuesTag = Pattern.compile("<(string|color|dimen|integer|plurals|style|attr|bool|string-array|integer-array|array|item)\\s[^>]*?name=\"([^\"]+)\"([^>]*)>");
    Pattern itemType = Pattern.compile("type=\"([a-z]+)\"");
    Pattern newId = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : files) {
      // The folder name before its first qualifier gives the type: "drawable-hdpi" gives
      // "drawable", "values-fr" gives "values".
      String dir = f.getParent().getFileName().toString(), type = dir.split("-")[0];
      // Everything from the first dot is dropped: "ic_logo.9.png" gives "ic_logo".
      String name = f.getFileName().toString().replaceFirst("\\..*$", "");
      // Non-XML files are read as empty, so they only define their own file resource.
      String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
      if (!type.equals("values")) defined.put(type + "/" + name, name);
      Matcher m = newId.matcher(text);
      while (m.find()) defined.put("id/" + m.group(1), m.group(1));
      if (!type.equals("values")) continue;
      m = valuesTag.matcher(text);
      while (m.find()) {
        String t = m.group(1), n = m.group(2);
        // An <item> takes its type from its type attribute. One without it, such as a style or
        // array entry, defines nothing.
        if (t.equals("item")) { Matcher it = itemType.matcher(m.group(0)); if (!it.find()) continue; t = it.group(1); }
        if (t.endsWith("array")) t = "array";
        // The key uses R.java's spelling, so "Theme.X" is keyed "style/Theme_X".
        if (!n.startsWith("android:")) defined.put(t + "/" + n.replace('.', '_'), n);
      }
    }
    StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    String cls = null;
    // Only decimal field values match.
    Pattern clsP = Pattern.compile("static final class (\\w+)"), field = Pattern.compile("public static int (\\w+) = (\\d+);");
    for (String l : Files.readAllLines(Paths.get(a[0]))) {
      Matcher c = clsP.matcher(l), fm = field.matcher(l);
      // navigation maps to menu, because the graphs are compiled as menus.
      if (c.find()) cls = c.group(1).equals("navigation") ? "menu" : c.group(1);
      else if (fm.find() && !UNPINNED.contains(cls) && defined.containsKey(cls + "/" + fm.group(1))) {
        String name = defined.get(cls + "/" + fm.group(1));
        // ids are also declared here: aapt v1 reads public.xml before the layouts that make them
        if (cls.equals("id")) b.append(String.format("  <item type=\"id\" name=\"%s\"/>\n", name));
        // The decimal value is printed as eight hex digits: 2131230720 gives 0x7f080000.
        b.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", cls, name, Long.parseLong(fm.group(2))));
      }
    }
    // The values folder is created in case the res folder has none.
    Files.createDirectories(res.resolve("values"));
    Files.writeString(res.resolve("values/public.xml"), b.append("</resources>\n").toString());
  }
}
