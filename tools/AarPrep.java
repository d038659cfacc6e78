// Single-file Java program (run with `java tools/AarPrep.java key=value ...`, JDK 11+; no compile step).
// Called by exec-maven-plugin in generate-sources. It:
//  1. unzips every *.aar that maven-dependency-plugin copied to aars=DIR into work=DIR/<name>/
//  2. extracts classes.jar (+ libs/*.jar) of every AAR into classes=DIR (target/classes), so that
//     kotlinc, javac and surefire see the AAR classes (target/classes is on every classpath)
//  3. patches the AAR res/ folders so that Debian's aapt (v1, API 29 framework) accepts them
//  4. runs aapt once: R.java for the app + --extra-packages for every AAR package, and -F resources.ap_
//  5. checks every symbol of every AAR's R.txt exists in the generated R, and writes Robolectric's
//     com/android/tools/test_config.properties
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  static Map<String, String> a = new HashMap<>();

  static Path p(String k) { return Paths.get(Objects.requireNonNull(a.get(k), "missing arg " + k)).toAbsolutePath(); }

  public static void main(String[] args) throws Exception {
    // Only the first '=' splits, so values may contain '='. A repeated key keeps its last value,
    // and an argument without '=' throws.
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    Path aars = p("aars"), work = p("work"), classes = p("classes"), manifest = p("manifest"), appRes = p("res"),
        gen = p("gen"), apk = p("apk"), testCfg = p("testConfig");
    Path framework = Paths.get(a.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
    Path appAssets = a.containsKey("assets") ? p("assets") : null;
    int maxApi = Integer.parseInt(a.getOrDefault("maxApi", "29")); // API level of framework-res.apk
    String aapt = a.getOrDefault("aapt", "aapt");
    if (!Files.isRegularFile(framework)) fail(framework + " missing: apt-get install aapt android-framework-res");

    List<Path> aarFiles;
    // Sorted by file name so the -S order, asset overwrites and class overwrites are the same on
    // every run.
    try (Stream<Path> s = Files.list(aars)) { aarFiles = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    Files.createDirectories(work); Files.createDirectories(classes);

    List<Path> libDirs = new ArrayList<>();
    for (Path aar : aarFiles) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve(name), stamp = dir.resolve(".prepared");
      libDirs.add(dir);
      String id = aar.getFileName() + " " + Files.size(aar);   // copy-dependencies re-copies: use name+size, not mtime
      if (Files.exists(stamp) && read(stamp).equals(id)) continue;
      // Start from an empty dir. patchRes edits files in place, so an already patched tree is
      // never patched again, and files of an older AAR version do not survive.
      deleteTree(dir);
      unzip(aar, dir, e -> true, e -> e);
      patchRes(dir.resolve("res"), maxApi);
      // The stamp is written last: if unzip or patching throws, the next run redoes this AAR.
      Files.write(stamp, id.getBytes(StandardCharsets.UTF_8));
    }
    // drop unpacked AARs that are no longer dependencies
    try (Stream<Path> s = Files.list(work)) {
      // merged-assets shares work/ but is not an AAR dir.
      for (Path d : s.collect(Collectors.toList()))
        if (Files.isDirectory(d) && !d.getFileName().toString().equals("merged-assets") && !libDirs.contains(d)) deleteTree(d);
    }
    StringBuilder fp = new StringBuilder();
    // One "name size" line per AAR. The same fingerprint is stored in .aar-classes and in
    // resources.ap_.inputs, so adding, removing or resizing an AAR redoes both steps.
    for (Path aar : aarFiles) fp.append(aar.getFileName()).append(' ').append(Files.size(aar)).append('\n');
    String aarSet = fp.toString();
    // AAR classes -> target/classes (re-done when target/classes was cleaned or the AAR set changed;
    // classes of a removed AAR stay until `mvn clean`)
    Path cstamp = classes.resolve(".aar-classes");
    // The stamp lives inside target/classes, so `mvn clean` removes it together with the classes.
    if (!Files.exists(cstamp) || !read(cstamp).equals(aarSet)) {
      for (Path dir : libDirs) {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
          try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
        // kotlin_module files of different AARs may share a name (two "core" modules): keep them all
        String prefix = dir.getFileName() + "_";
        // Entries overwrite existing files, so for a class present in two jars the later AAR by
        // sorted name wins.
        for (Path j : jars)
          unzip(j, classes, e -> !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class"),
              e -> e.startsWith("META-INF/") && e.endsWith(".kotlin_module") ? "META-INF/" + prefix + e.substring(9) : e);
      }
      Files.write(cstamp, aarSet.getBytes(StandardCharsets.UTF_8));
    }

    // packages of the AARs (for --extra-packages) and of the app
    String appPkg = manifestPackage(manifest);
    TreeSet<String> pkgs = new TreeSet<>();
    for (Path dir : libDirs) if (Files.exists(dir.resolve("AndroidManifest.xml"))) pkgs.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
    pkgs.remove(appPkg);

    // aapt (skipped when resources.ap_ is newer than every input)
    long newestIn = Math.max(mtime(manifest), newestTree(appRes));
    if (appAssets != null) newestIn = Math.max(newestIn, newestTree(appAssets));
    Path astamp = Paths.get(apk + ".inputs");
    boolean upToDate = Files.exists(apk) && mtime(apk) >= newestIn && Files.isDirectory(gen)
        && Files.exists(astamp) && read(astamp).equals(aarSet);
    if (!upToDate) {
      // Removed before any work starts, so a failed or interrupted run is never taken as up to
      // date.
      Files.deleteIfExists(astamp);
      deleteTree(gen); Files.createDirectories(gen); Files.createDirectories(apk.getParent());
      Path mergedAssets = work.resolve("merged-assets");
      deleteTree(mergedAssets);
      // AAR assets are copied first and the app's last, so an app asset replaces an AAR asset with
      // the same path.
      for (Path dir : libDirs) if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), mergedAssets);
      if (appAssets != null && Files.isDirectory(appAssets)) copyTree(appAssets, mergedAssets);
      List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
          "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
      if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); } // first -S wins on duplicates
      for (Path dir : libDirs) if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
      if (Files.isDirectory(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
      if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
      System.out.println("[AarPrep] " + aarFiles.size() + " AARs, running aapt (" + pkgs.size() + " extra R packages)");
      Process pr = new ProcessBuilder(cmd).inheritIO().start();
      if (pr.waitFor() != 0) { Files.deleteIfExists(apk); fail("aapt failed: " + String.join(" ", cmd)); }
      verifyRTxt(libDirs, gen);
      Files.write(astamp, aarSet.getBytes(StandardCharsets.UTF_8));
    } else {
      System.out.println("[AarPrep] resources up to date");
    }

    // Written on every run, including when aapt was skipped.
    Files.createDirectories(testCfg.getParent());
    String cfg = "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPkg + "\n";
    Files.write(testCfg, cfg.getBytes(StandardCharsets.UTF_8));
  }

  // ---------------------------------------------------------------- resource patches for aapt v1
  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");

  static void patchRes(Path res, int maxApi) throws IOException {
    if (!Files.isDirectory(res)) return;
    // (a) drop folders only meaningful above the framework API level (color-v31 uses @android:color/system_*)
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.collect(Collectors.toList())) {
        // Only a trailing -vNN qualifier counts. With maxApi 29, values-night-v31 is deleted,
        // while values-v21 and drawable-v29 are kept.
        Matcher m = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
        if (m.find() && Integer.parseInt(m.group(1)) > maxApi) deleteTree(d);
      }
    }
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
    // (b) collect <macro> (aapt2-only, material >= 1.8) so that @macro/x can be inlined
    Map<String, String> macros = new HashMap<>();
    // All values* files are scanned before any is rewritten, since a macro may be used in a file
    // other than the one defining it. On duplicate names the last file read wins.
    for (Path f : xmls) if (f.getParent().getFileName().toString().startsWith("values")) {
      Matcher m = MACRO.matcher(read(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    for (Path f : xmls) {
      String dirName = f.getParent().getFileName().toString();
      String s = read(f), o = s;
      if (dirName.startsWith("values")) {
        s = MACRO.matcher(s).replaceAll("");
        // <id name="x"/> is aapt2-only syntax
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // android:lStar (API 31) is unknown to the API 29 framework: keep the R.styleable field name
        // (ColorStateListItem_android_lStar, read by androidx.core) via a local attr named android_lStar
        s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        // <attr format=".." name="android:x"/> inside declare-styleable re-defines a framework attr for aapt v1
        s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
        // <dimen>30%</dimen> (fraction) is aapt2-only
        s = s.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      }
      if (dirName.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/"); // aapt v1 rejects forward @id refs
      // Applied to every XML file, not only values folders.
      s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
      if (!macros.isEmpty() && s.contains("@macro/")) {
        // Unknown macro names are left as written, so the loop may end after 5 passes with @macro/
        // still present. Chains deeper than 5 are not fully expanded.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {  // macros may refer to macros
          Matcher m = Pattern.compile("@macro/(\\w+)").matcher(s);
          StringBuilder sb = new StringBuilder();
          while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
          m.appendTail(sb); s = sb.toString();
        }
      }
      // Unchanged files are not rewritten, so their mtimes stay as unzipped.
      if (!s.equals(o)) Files.write(f, s.getBytes(StandardCharsets.UTF_8));
    }
  }

  // every symbol the AAR code was compiled against (R.txt) must exist in the generated R classes
  static void verifyRTxt(List<Path> libDirs, Path gen) throws IOException {
    int missing = 0;
    for (Path dir : libDirs) {
      Path rtxt = dir.resolve("R.txt"), man = dir.resolve("AndroidManifest.xml");
      if (!Files.exists(rtxt) || !Files.exists(man)) continue;
      // Package com.example.lib maps to gen/com/example/lib/R.java; a package without an R.java is
      // not checked.
      Path rjava = gen.resolve(manifestPackage(man).replace('.', '/')).resolve("R.java");
      if (!Files.exists(rjava)) continue;
      Set<String> have = new HashSet<>();
      String cls = null;
      for (String line : Files.readAllLines(rjava)) {
        // cls is the latest nested class header, so fields are keyed as class.field, e.g.
        // id.toolbar.
        Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
        if (c.find()) cls = c.group(1);
        Matcher f = Pattern.compile("public static final int(?:\\[\\])? (\\w+)").matcher(line);
        if (f.find()) have.add(cls + "." + f.group(1));
      }
      for (String line : Files.readAllLines(rtxt)) {
        // R.txt lines look like "int id toolbar 0x7f0a0001" or "int[] styleable View { ... }";
        // t[1] is the class and t[2] the field.
        String[] t = line.trim().split("\\s+");
        if (t.length < 3) continue;
        if (!have.contains(t[1] + "." + t[2])) {
          // Every miss is counted, but only the first 20 are printed. This only warns and never
          // fails the build.
          if (missing++ < 20) System.out.println("[AarPrep] WARNING: " + dir.getFileName() + " R.txt symbol missing from R: " + t[1] + "." + t[2]);
        }
      }
    }
    if (missing > 0) System.out.println("[AarPrep] WARNING: " + missing + " R.txt symbols missing (NoSuchFieldError risk)");
  }

  // ---------------------------------------------------------------- helpers
  static String manifestPackage(Path manifest) throws IOException {
    // Takes the first package="..." in the file.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
    if (!m.find()) fail("no package= in " + manifest);
    return m.group(1);
  }

  static String read(Path f) throws IOException { return new String(Files.readAllBytes(f), StandardCharsets.UTF_8); }

  /**
   * Missing or unreadable files count as time 0.
   */
  static long mtime(Path f) { try { return Files.getLastModifiedTime(f).toMillis(); } catch (IOException e) { return 0; } }

  static long newestTree(Path d) throws IOException {
    if (!Files.exists(d)) return 0;
    try (Stream<Path> s = Files.walk(d)) { return s.mapToLong(AarPrep::mtime).max().orElse(0); }
  }

  interface Filter { boolean ok(String entry); }

  static void unzip(Path zip, Path dest, Filter filter, java.util.function.UnaryOperator<String> rename) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !filter.ok(e.getName())) continue;
        Path out = dest.resolve(rename.apply(e.getName())).normalize();
        // Entries whose normalized path leaves dest, e.g. "../x", are skipped.
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse order puts each child before its parent, so directories are empty when deleted.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }

  /**
   * Never returns: exits with status 1.
   */
  static void fail(String msg) { System.err.println("[AarPrep] ERROR: " + msg); System.exit(1); }
}
