/*
 * Android resources for a Maven build without the Android SDK. Maven runs it (exec-maven-plugin,
 * generate-sources) as: java src/build/BuildRes.java APP_PACKAGE [PACKAGE_WITH_CHECKED_IN_R ...]
 *  1. AARs that maven-dependency-plugin copied to target/aars and target/test-aars are unpacked;
 *     their jars go into target/classes and target/test-classes (Maven puts no AAR on a class path).
 *  2. Library res is made digestible for Debian's aapt (v1) and framework-res.apk (API 29).
 *  3. Ids of the checked-in R.java are pinned by a generated public.xml. aapt v1 insists that type 1
 *     is attr ("First type is not attr!"), so attr and the type at 1 swap ids for aapt and are swapped
 *     back in the binary output (resources.arsc and the compiled XML files).
 *  4. R classes of the library packages are written from their R.txt with the final ids.
 *  5. Robolectric finds target/resources.ap_ through com/android/tools/test_config.properties.
 */
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class BuildRes {
  static final Path T = Path.of("target").toAbsolutePath(), MAIN = Path.of("src/main").toAbsolutePath();
  static final String FW = "/usr/share/android-framework-res/framework-res.apk"; // apt-get install aapt android-framework-res
  static final String[][] PATCHES = {
    {"\\s*<macro name=\"[^\"]*\">[^<]*</macro>", ""},                                   // aapt2 macros (expanded below)
    {"<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"},                  // aapt2 shorthand
    {"<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\""},         // framework attr re-declared
    {"<attr name=\"(android:[^\"]*)\" format=\"[^\"]*\"", "<attr name=\"$1\""},
    {"\"@id/", "\"@+id/"},                                                               // forward references
    {"<dimen name=\"([^\"]*)\">(-?[0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>"},
    {"<attr name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>"}, // API 31; keeps R field name
  };
  static final int[] swap = IntStream.range(0, 256).toArray(); // final type id <-> aapt type id
  static final Map<String, String> macros = new HashMap<>();

  public static void main(String[] args) throws Exception {
    if (!Files.exists(Path.of(FW))) throw new IllegalStateException("run: apt-get install aapt android-framework-res");
    String pkg = args[0];
    Set<String> checkedInR = Set.of(args);
    for (String d : List.of("aar", "res", "generated-sources/r")) deleteTree(T.resolve(d));

    // 1. AARs
    List<Path> libs = new ArrayList<>();
    for (String kind : List.of("aars", "test-aars")) {
      Path out = T.resolve(kind.equals("aars") ? "classes" : "test-classes");
      for (Path aar : ls(T.resolve(kind))) {
        Path d = T.resolve("aar").resolve(kind).resolve(aar.getFileName().toString().replace(".aar", ""));
        unzip(aar, d);
        for (Path jar : ls(d.resolve("libs"), d.resolve("classes.jar"))) unzip(jar, out);
        if (kind.equals("aars")) libs.add(d);
      }
    }

    // 2. res of the app (first -S: it wins) and of the libraries
    List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", MAIN.resolve("AndroidManifest.xml").toString(), "-I", FW, "-S", T.resolve("res/app").toString()));
    for (Path a : List.of(MAIN.resolve("assets"), T.resolve("generated-assets"))) // the app's pages, the npm files pom.xml copies
      if (Files.isDirectory(a)) aapt.addAll(List.of("-A", a.toString()));
    copyTree(MAIN.resolve("res"), T.resolve("res/app"));
    for (Path d : libs) collectMacros(d.resolve("res"));
    collectMacros(T.resolve("res/app"));
    Map<String, Path> libR = new TreeMap<>();
    for (Path d : libs) {
      String p = attr(Files.readString(d.resolve("AndroidManifest.xml")), "package");
      if (Files.exists(d.resolve("R.txt")) && Files.size(d.resolve("R.txt")) > 0 && !checkedInR.contains(p)) libR.put(p, d.resolve("R.txt"));
      Path res = d.resolve("res");
      if (!Files.isDirectory(res)) continue;
      patchRes(res);
      aapt.addAll(List.of("-S", res.toString()));
    }

    // 3. pass 1 learns the real names (Theme.Puzzleino for Theme_Puzzleino), pass 2 pins the ids
    patchRes(T.resolve("res/app"));
    run(aapt, "-P", T.resolve("res/names.xml").toString());
    Map<String, String> names = new HashMap<>();
    Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([^\"]+)\"").matcher(Files.readString(T.resolve("res/names.xml")));
    while (m.find()) names.put(m.group(1) + " " + m.group(2).replaceAll("[.:-]", "_"), m.group(2));
    Map<String, Integer> pins = new LinkedHashMap<>(); // "type name" -> final id
    int ids = 0;
    String type = null;
    List<String> unshipped = new ArrayList<>();
    for (String line : Files.readAllLines(MAIN.resolve("java/" + pkg.replace('.', '/') + "/R.java"))) {
      Matcher c = Pattern.compile("class\\s+(\\w+)").matcher(line);
      if (c.find()) type = c.group(1);
      Matcher f = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(line);
      while (f.find() && !"styleable".equals(type)) {
        ids++;
        String n = names.get(type + " " + f.group(1));
        if (n != null) pins.put(type + " " + n, Integer.decode(f.group(2)));
        else unshipped.add("R." + type + "." + f.group(1));
      }
    }
    // An unpinned field's id could be taken by a library resource: every field must name a shipped resource.
    if (!unshipped.isEmpty()) throw new IllegalStateException("R.java fields without a resource: " + unshipped);
    pins.forEach((k, id) -> { if (k.startsWith("attr ") && (id >> 16 & 0xff) != 1) { swap[1] = id >> 16 & 0xff; swap[swap[1]] = 1; } });
    // No attr in R.java while a pinned type sits at 1 (anim): aapt gets that type at 4, unused by R.java.
    if (swap[1] == 1 && pins.values().stream().anyMatch(id -> (id >> 16 & 0xff) == 1)) { swap[1] = 4; swap[4] = 1; }
    StringBuilder pub = new StringBuilder("<resources>\n");
    pins.forEach((k, id) -> {
      String[] tn = k.split(" ");
      if (tn[0].equals("id")) pub.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], tn[1], remap(id)));
    });
    Files.writeString(T.resolve("res/app/values/zz_pinned_public.xml"), pub.append("</resources>\n"));
    Path apk = T.resolve("resources.ap_");
    run(aapt, "-F", apk.toString(), "-J", T.resolve("res").toString(), "--output-text-symbols", T.resolve("res").toString());
    if (swap[1] != 1) remapApk(apk);

    // 4. R classes of the libraries, from their R.txt and the table's final ids
    Map<String, String> table = new HashMap<>();
    for (String l : Files.readAllLines(T.resolve("res/R.txt"))) {
      String[] w = l.split(" ", 4);
      table.put(w[1] + " " + w[2], Pattern.compile("0x[0-9a-f]{8}").matcher(w[3]).replaceAll(x -> String.format("0x%08x", remap((int) Long.parseLong(x.group().substring(2), 16)))));
    }
    List<String> missing = new ArrayList<>();
    for (Map.Entry<String, Path> e : libR.entrySet()) {
      Map<String, StringBuilder> classes = new TreeMap<>();
      for (String l : Files.readAllLines(e.getValue())) {
        String[] w = l.split(" ", 4);
        String v = table.get(w[1] + " " + w[2]);
        if (v == null) { missing.add(e.getKey() + ".R." + w[1] + "." + w[2]); v = w[0].equals("int") ? "0" : "{}"; }
        classes.computeIfAbsent(w[1], k -> new StringBuilder()).append("    public static final ").append(w[0]).append(' ').append(w[2]).append(" = ").append(v).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      classes.forEach((k, v) -> src.append("  public static final class ").append(k).append(" {\n").append(v).append("  }\n"));
      Path out = T.resolve("generated-sources/r/" + e.getKey().replace('.', '/') + "/R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, src.append("}\n"));
    }
    Files.write(T.resolve("res/missing-r-fields.txt"), missing); // resources of dropped API 30+ dirs, or gone from newer deps

    // 5. Robolectric
    Path cfg = T.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + MAIN.resolve("AndroidManifest.xml")
        + "\nandroid_custom_package=" + pkg + "\n");
    System.out.printf("BuildRes: %d of %d R.java ids pinned, type ids 1<->%d swapped, %d library R classes, %d library R fields set to 0%n",
        pins.size(), ids, swap[1], libR.size(), missing.size());
  }

  /** Rewrites aapt2-only syntax for aapt v1 and drops API 30+ dirs (they need a newer framework-res). */
  static void patchRes(Path res) throws IOException {
    for (Path q : ls(res)) if (q.getFileName().toString().matches(".*-v([3-9][0-9]|[1-9][0-9]{2,})")) deleteTree(q);
    for (Path f : walk(res).filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
      String s = Files.readString(f), t = s;
      for (String[] r : PATCHES) t = t.replaceAll(r[0], r[1]);
      t = Pattern.compile("@macro/(\\w+)").matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.get(m.group(1))));
      if (!t.equals(s)) Files.writeString(f, t);
    }
  }

  static void collectMacros(Path res) throws IOException { // aapt2 <macro>s, defined in values*/
    if (!Files.isDirectory(res)) return;
    for (Path f : walk(res).filter(f -> f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
      Matcher m = Pattern.compile("<macro name=\"([^\"]*)\">([^<]*)</macro>").matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2));
    }
  }

  static int remap(int id) {
    return (id >>> 24) == 0x7f ? (id & 0xff00ffff) | swap[id >> 16 & 0xff] << 16 : id;
  }

  // ---- swap the type ids in resources.arsc and every compiled XML file of the apk
  static void remapApk(Path apk) throws IOException {
    Path tmp = apk.resolveSibling("remapped.ap_");
    try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
      for (ZipEntry e : Collections.list(in.entries())) {
        byte[] b = in.getInputStream(e).readAllBytes();
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (e.getName().equals("resources.arsc")) remapTable(bb);
        else if (e.getName().endsWith(".xml") && b.length > 8 && bb.getShort(0) == 0x0003) remapXml(bb);
        ZipEntry o = new ZipEntry(e.getName());
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32(); crc.update(b);
          o.setMethod(ZipEntry.STORED); o.setSize(b.length); o.setCrc(crc.getValue());
        }
        out.putNextEntry(o); out.write(b); out.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  static void remapRef(ByteBuffer b, int at) { b.putInt(at, remap(b.getInt(at))); }

  static void remapValue(ByteBuffer b, int at) { // Res_value: size u16, res0 u8, dataType u8, data u32
    int t = b.get(at + 3);
    if (t == 1 || t == 2 || t == 7 || t == 8) remapRef(b, at + 4); // (dynamic) reference / attribute
  }

  static void remapTable(ByteBuffer b) {
    for (int pkg = b.getShort(2); pkg < b.capacity(); pkg += b.getInt(pkg + 4)) {
      if (b.getShort(pkg) != 0x0200 || b.getInt(pkg + 8) != 0x7f) continue; // ResTable_package
      int pool = pkg + b.getInt(pkg + 268), offsets = pool + b.getShort(pool + 2); // type names: swap two offsets
      int o1 = b.getInt(offsets), o2 = b.getInt(offsets + 4 * (swap[1] - 1));
      b.putInt(offsets, o2).putInt(offsets + 4 * (swap[1] - 1), o1);
      for (int c = pkg + b.getShort(pkg + 2); c < pkg + b.getInt(pkg + 4); c += b.getInt(c + 4)) {
        int kind = b.getShort(c);
        if (kind != 0x0201 && kind != 0x0202) continue;
        b.put(c + 8, (byte) swap[b.get(c + 8) & 0xff]); // typeSpec / type id
        if (kind != 0x0201) continue;
        if (b.get(c + 9) != 0) throw new IllegalStateException("sparse type chunk");
        int n = b.getInt(c + 12), entries = c + b.getInt(c + 16);
        for (int i = 0; i < n; i++) {
          int off = b.getInt(c + b.getShort(c + 2) + 4 * i);
          if (off == -1) continue;
          int e = entries + off, size = b.getShort(e);
          if ((b.getShort(e + 2) & 1) == 0) { remapValue(b, e + size); continue; }
          remapRef(b, e + 8); // bag parent
          for (int k = 0, map = e + size; k < b.getInt(e + 12); k++, map += 12) { remapRef(b, map); remapValue(b, map + 4); }
        }
      }
    }
  }

  static void remapXml(ByteBuffer b) {
    for (int c = b.getShort(2); c < b.capacity(); c += b.getInt(c + 4)) {
      int kind = b.getShort(c);
      if (kind == 0x0180) for (int i = c + 8; i < c + b.getInt(c + 4); i += 4) remapRef(b, i); // attr id map
      else if (kind == 0x0104) remapValue(b, c + 20); // CDATA
      else if (kind == 0x0102) { // start element
        int ext = c + 16, start = ext + b.getShort(ext + 8), size = b.getShort(ext + 10);
        for (int i = 0; i < b.getShort(ext + 12); i++) remapValue(b, start + i * size + 12);
      }
    }
  }

  // ---- small helpers
  static void run(List<String> cmd, String... more) throws Exception {
    List<String> all = new ArrayList<>(cmd); all.addAll(List.of(more));
    Process p = new ProcessBuilder(all).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", all));
  }
  static String attr(String xml, String name) {
    Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(xml);
    return m.find() ? m.group(1) : "";
  }
  static List<Path> ls(Path dir, Path... extra) throws IOException {
    List<Path> r = new ArrayList<>();
    if (Files.isDirectory(dir)) try (Stream<Path> s = Files.list(dir)) { s.sorted().forEach(r::add); }
    for (Path e : extra) if (Files.exists(e)) r.add(e);
    return r;
  }
  static Stream<Path> walk(Path p) throws IOException { return Files.walk(p).filter(Files::isRegularFile); }
  static void unzip(Path zip, Path dir) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path f = dir.resolve(e.getName()).normalize();
        if (!f.startsWith(dir)) throw new IOException("bad entry " + e);
        if (e.isDirectory()) continue;
        Files.createDirectories(f.getParent());
        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  static void copyTree(Path from, Path to) throws IOException {
    for (Path f : walk(from).collect(Collectors.toList())) {
      Path t = to.resolve(from.relativize(f).toString());
      Files.createDirectories(t.getParent());
      Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }
  static void deleteTree(Path p) throws IOException {
    if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
  }
}
