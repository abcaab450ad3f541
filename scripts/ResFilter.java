/*
 * Makes Android resource folders acceptable to aapt v1 by rewriting them as filtered copies. It
 * first loads framework resource names into fw. A first pass over the values files of every input
 * collects the macros, so later inlining can use a macro defined in any input. The second pass
 * copies each input dir into outDir/<index>: it rewrites XML in values folders with fixValues and
 * other XML with fixElement, and copies non-XML and unparseable files unchanged. definedAttrs and
 * placeholders are static state shared across all inputs, so argument order decides which attr
 * definition survives. The collected placeholders are written last.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Makes AAR resources (written for aapt2 and a recent framework) digestible by Debian's aapt v1
 * (API 29 framework-res). Run with: java ResFilter.java <framework-names.txt> <outDir> <resDir>...
 * resDirs in priority order (app first). Writes outDir/0, outDir/1, ... one per input.
 *  - values: <id name=x/> -> <item type="id" name=x/>; <macro> removed and @macro/x inlined
 *  - drops resource folders qualified for API > 29 (-v30 and up)
 *  - drops android:X attrs/items/attributes that the API 29 framework does not know
 *  - dedupes attrs inside a declare-styleable; keeps the first definition of an attr across libraries
 */
public class ResFilter {
  /**
   * Entries have the form "type/name", for example "attr/colorAccent" or "style/Theme.Material",
   * which is the key knownFw builds.
   */
  static Set<String> fw = new HashSet<>();
  static Map<String, String> macros = new HashMap<>();
  /**
   * Names of attrs already given a definition by an earlier file or input. Later definitions are
   * removed or stripped to bare references, so the first one in argument order wins.
   */
  static Set<String> definedAttrs = new HashSet<>();
  static final Pattern FWREF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
  /**
   * Matches -vN when it ends the folder name or is followed by another qualifier. For example,
   * "values-v31" yields 31, and "drawable" has no match.
   */
  static final Pattern VQ = Pattern.compile("-v(\\d+)(?:$|-)");
  static int dropped = 0;
  /**
   * A sorted set, so the placeholder file and the log list each name once and in stable order.
   */
  static Set<String> placeholders = new TreeSet<>();

  public static void main(String[] a) throws Exception {
    // Lines are trimmed, so trailing spaces or CR characters in the names file do not break
    // lookups.
    for (String l : Files.readAllLines(Paths.get(a[0]))) fw.add(l.trim());
    Path out = Paths.get(a[1]);
    List<Path> dirs = new ArrayList<>();
    // The position of an input in the argument list becomes its output index: the third argument
    // writes to outDir/0.
    for (int i = 2; i < a.length; i++) dirs.add(Paths.get(a[i]));
    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    // pass 1: macros
    for (Path d : dirs) for (Path f : valuesFiles(d)) {
      Document doc = parse(db, f); if (doc == null) continue;
      NodeList ms = doc.getElementsByTagName("macro");
      for (int i = 0; i < ms.getLength(); i++) {
        Element m = (Element) ms.item(i);
        // If two inputs define the same macro name, the one read last in argument order is kept.
        macros.put(m.getAttribute("name"), m.getTextContent().trim());
      }
    }
    // A single identity Transformer serializes every modified DOM unchanged apart from the edits.
    Transformer tf = TransformerFactory.newInstance().newTransformer();
    for (int i = 0; i < dirs.size(); i++) {
      // A missing input dir is skipped but still uses up its index, so outDir/i always matches the
      // i-th input.
      Path src = dirs.get(i), dst = out.resolve(String.valueOf(i));
      if (!Files.isDirectory(src)) continue;
      try (DirectoryStream<Path> sub = Files.newDirectoryStream(src)) {
        for (Path sd : sub) {
          String q = sd.getFileName().toString();
          Matcher vm = VQ.matcher(q);
          // For example, "values-v30" and "drawable-v31" are dropped, while "values-v29" and
          // unversioned folders are kept.
          if (vm.find() && Integer.parseInt(vm.group(1)) > 29) { dropped++; continue; }
          boolean values = q.startsWith("values");
          // Only files directly inside each qualifier folder are processed; deeper subfolders are
          // not walked.
          try (DirectoryStream<Path> fs = Files.newDirectoryStream(sd)) {
            for (Path f : fs) {
              Path t = dst.resolve(q).resolve(f.getFileName().toString());
              Files.createDirectories(t.getParent());
              if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
              Document doc = parse(db, f);
              // An XML file that fails to parse is copied unchanged rather than dropped.
              if (doc == null) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
              if (values) fixValues(doc); else fixElement(doc.getDocumentElement());
              tf.transform(new DOMSource(doc), new StreamResult(t.toFile()));
            }
          }
        }
      }
    }
    // The file is written only when some styleable needed a placeholder. Its format list lets the
    // attr accept any value type.
    if (!placeholders.isEmpty()) {
      Path pf = out.resolve("placeholders/values/zz_placeholders.xml");
      Files.createDirectories(pf.getParent());
      StringBuilder b = new StringBuilder("<resources>\n");
      for (String ph : placeholders) b.append("  <attr name=\"").append(ph).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
      Files.writeString(pf, b.append("</resources>\n").toString());
    }
    System.err.println("ResFilter: " + placeholders.size() + " placeholder attrs for " + placeholders + "; " + macros.size() + " macros inlined, " + dropped + " API>29 folders dropped");
  }

  /**
   * Depth 2 covers d, its qualifier folders and their files. The method keeps .xml files whose
   * parent folder starts with "values", and returns an empty list if d does not exist.
   */
  static List<Path> valuesFiles(Path d) throws IOException {
    if (!Files.isDirectory(d)) return List.of();
    try (Stream<Path> s = Files.walk(d, 2)) {
      return s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
          .collect(Collectors.toList());
    }
  }

  static Document parse(DocumentBuilder db, Path f) {
    // Any parse or I/O error becomes null, which callers treat as "skip" in pass 1 or "copy
    // unchanged" in pass 2.
    try { return db.parse(f.toFile()); } catch (Exception e) { return null; }
  }

  static boolean knownFw(String type, String name) {
    // A null type is looked up as "attr".
    return fw.contains((type == null ? "attr" : type) + "/" + name);
  }

  /** true if text refers to a framework resource that API 29 lacks */
  static boolean badRef(String text) {
    // Trace: "@android:style/Theme.Material" is looked up as "style/Theme.Material", and the first
    // unknown match returns true.
    Matcher m = FWREF.matcher(text);
    while (m.find()) {
      String type = m.group(1), name = m.group(2);
      // A "?android:name" reference without a type always names an attr.
      if (text.charAt(m.start()) == '?' && type == null) type = "attr";
      // An "@android:name" reference without a type is not checked.
      if (type == null) continue;
      if (!knownFw(type, name)) return true;
    }
    return false;
  }

  static String inlineMacros(String s) {
    if (!s.contains("@macro/")) return s;
    // The loop runs up to five rounds so macros whose values contain other macros get expanded.
    // For example, with a="@macro/b" and b="@string/x", "@macro/a" becomes "@string/x" after two
    // rounds. Unknown macros are left as written.
    for (int k = 0; k < 5 && s.contains("@macro/"); k++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
      StringBuilder b = new StringBuilder();
      while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      m.appendTail(b); s = b.toString();
    }
    return s;
  }

  static void fixText(Element e) {
    // Only an element whose sole child is a text node is rewritten; elements with child elements
    // or mixed content are left alone.
    if (e.getChildNodes().getLength() == 1 && e.getFirstChild().getNodeType() == Node.TEXT_NODE) {
      String v = e.getFirstChild().getNodeValue();
      String n = inlineMacros(v);
      if (!n.equals(v)) e.getFirstChild().setNodeValue(n);
    }
  }

  static void fixValues(Document doc) {
    Element root = doc.getDocumentElement();
    // Iterates over a snapshot list, so removing or replacing children inside the loop does not
    // skip siblings.
    for (Node n : kids(root)) {
      if (!(n instanceof Element)) continue;
      Element e = (Element) n;
      String tag = e.getTagName(), name = e.getAttribute("name");
      switch (tag) {
        // Macro definitions are removed, since pass 1 has already collected them for inlining.
        case "macro": root.removeChild(e); break;
        case "id": {
          Element it = doc.createElement("item");
          it.setAttribute("type", "id"); it.setAttribute("name", name);
          // Only the name is carried over; other attributes of <id> are dropped.
          root.replaceChild(it, e); break;
        }
        case "attr":
          if (name.startsWith("android:")) break;
          // The second and later top-level definitions of the same attr, across all inputs, are
          // removed.
          if (!definedAttrs.add(name)) root.removeChild(e);
          break;
        case "declare-styleable": {
          // The seen set is per styleable, so a name repeated inside one declare-styleable loses
          // its later copies.
          Set<String> seen = new HashSet<>();
          for (Node c : kids(e)) {
            if (!(c instanceof Element)) continue;
            Element ce = (Element) c; String an = ce.getAttribute("name");
            if (!seen.add(an)) { e.removeChild(ce); continue; }
            if (an.startsWith("android:")) {
              if (!knownFw("attr", an.substring(8))) {
                // keep the R.styleable index field (library code reads it): placeholder attr, renamed back in R.java
                String ph = "zzandroid_" + an.substring(8);
                placeholders.add(ph);
                Element pe = doc.createElement("attr"); pe.setAttribute("name", ph);
                e.replaceChild(pe, ce);
              }
              else { ce.removeAttribute("format"); for (Node g : kids(ce)) ce.removeChild(g); }
              continue;
            }
            // A child defines an attr when it has a format or enum/flag children; otherwise it
            // only references one.
            boolean defines = ce.hasAttribute("format") || ce.getElementsByTagName("enum").getLength() > 0
                || ce.getElementsByTagName("flag").getLength() > 0;
            // The first definition is recorded. Later ones stay in the styleable but are stripped
            // to references, and a later top-level attr with the same name is removed by the attr
            // case.
            if (defines && !definedAttrs.add(an)) {
              ce.removeAttribute("format");
              for (Node g : kids(ce)) ce.removeChild(g);
            }
          }
          break;
        }
        case "style": {
          String parent = e.getAttribute("parent");
          // An unknown framework parent is cleared to an empty string, not removed, so the style
          // still exists.
          if (!parent.isEmpty() && badRef(parent)) e.setAttribute("parent", "");
          for (Node c : kids(e)) {
            if (!(c instanceof Element)) continue;
            Element it = (Element) c; String in = it.getAttribute("name");
            // Macros are inlined before the checks, so an item whose macro expands to an unknown
            // framework reference is also removed.
            fixText(it);
            if ((in.startsWith("android:") && !knownFw("attr", in.substring(8))) || badRef(it.getTextContent()))
              e.removeChild(it);
          }
          break;
        }
        case "dimen":
          if (e.getTextContent().trim().endsWith("%")) { // aapt2 allows fractions in <dimen>, aapt v1 only in <item format="fraction">
            // For example, <dimen name="w">50%</dimen> becomes <item type="dimen" name="w"
            // format="fraction">50%</item>. A non-percentage dimen falls through to the default
            // case.
            Element it = doc.createElement("item");
            it.setAttribute("type", "dimen"); it.setAttribute("name", name); it.setAttribute("format", "fraction");
            it.setTextContent(e.getTextContent().trim());
            root.replaceChild(it, e); break;
          }
          // fall through
        default:
          // Inlines macros in the element's own text and in its direct child elements, such as
          // array items. The whole element is then removed if any of its text refers to an unknown
          // framework resource.
          fixText(e);
          for (Node c : kids(e)) if (c instanceof Element) fixText((Element) c);
          if (badRef(e.getTextContent())) root.removeChild(e);
      }
    }
  }

  static void fixElement(Element e) {
    NamedNodeMap at = e.getAttributes();
    // Names to remove are collected and removed after the loop, because NamedNodeMap is live and
    // removing inside the index loop would skip attributes.
    List<String> rm = new ArrayList<>();
    for (int i = 0; i < at.getLength(); i++) {
      Attr x = (Attr) at.item(i);
      String n = x.getName(), v = x.getValue();
      String nv = inlineMacros(v);
      // aapt2 accepts forward @id/ references and a "navigation" type; aapt v1 needs @+id/ and has no such type
      if (nv.startsWith("@id/")) nv = "@+id/" + nv.substring(4);
      if (nv.startsWith("@navigation/")) nv = "@menu/" + nv.substring(12);
      if (!nv.equals(v)) x.setValue(nv);
      // The checks use the rewritten value, so a macro that expands to an unknown framework
      // reference also causes removal.
      if ((n.startsWith("android:") && !knownFw("attr", n.substring(8))) || badRef(nv)) rm.add(n);
    }
    for (String n : rm) e.removeAttribute(n);
    // Recurses through every descendant element, so nested views get the same attribute filtering.
    for (Node c : kids(e)) if (c instanceof Element) fixElement((Element) c);
  }

  /**
   * Copies the child list because getChildNodes returns a live NodeList, and callers remove and
   * replace children while iterating.
   */
  static List<Node> kids(Node p) {
    List<Node> l = new ArrayList<>();
    NodeList nl = p.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) l.add(nl.item(i));
    return l;
  }
}
