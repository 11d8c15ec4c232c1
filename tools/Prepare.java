/*
 * Unpacks Android libraries, runs aapt and writes generated sources and test settings, all under
 * target. Library jars go into the class folders. The resources of the main libraries are
 * rewritten into aar-res and then compiled in one aapt run together with the app's resources. That
 * run writes the app's R sources, resources.ap_ and a merged R.txt. writeLibraryR reads R.txt to
 * give each library package an R class with the same ids, and writeTestConfig points Robolectric
 * at the manifest and resources.ap_. The calls in main must keep their order, because each step
 * reads what the one before it wrote.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (JDK only, single-file launch):
 * unpacks the AARs that Maven copied to target/aars
 * (classes into target/classes, res rewritten for aapt v1), runs Debian's aapt over the app's res and
 * theirs, writes an R class for each library package with the merged ids, and writes Robolectric's
 * test_config.properties.
 *
 * Arguments: project dir, app package.
 */
public class Prepare {
    /**
     * main sets these before any other call, and every other method resolves its paths against
     * them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String appPackage = args[1];
        List<Aar> aars = unpack(target.resolve("aars"), target.resolve("classes"), true);
        // Test libraries give only classes: withRes is false, so their res and R.txt are ignored
        // and the list they return is dropped.
        unpack(target.resolve("test-aars"), target.resolve("test-classes"), false);
        runAapt(aars);
        writeLibraryR(aars, appPackage);
        writeTestConfig(appPackage);
    }

    static class Aar {
        String name, pkg;
        Path res, rTxt;
    }

    static List<Aar> unpack(Path dir, Path classesOut, boolean withRes) throws IOException {
        List<Aar> result = new ArrayList<>();
        // When the folder is missing the result is an empty list, so aapt then sees only the app's
        // resources.
        if (!Files.isDirectory(dir)) return result;
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted by path, so the libraries' -S folders reach aapt in the same order on every
            // run.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Path work = target.resolve("aar-res");
        for (Path f : files) {
            Aar aar = new Aar();
            aar.name = f.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = work.resolve(aar.name);
            Path stamp = out.resolve(".stamp");
            // The stamp pairs the file's modified time with the class folder. If it matches and
            // that folder exists, fresh is false and nothing is extracted again, but the entries
            // are still scanned so pkg, rTxt and res are filled in.
            String stampText = Files.getLastModifiedTime(f) + " " + classesOut;
            boolean fresh = !(Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                    && Files.exists(classesOut));
            if (fresh) deleteTree(out);
            Files.createDirectories(out);
            try (ZipFile zip = new ZipFile(f.toFile())) {
                // Macros are cleared for each library and all of its values files are scanned
                // before any file is rewritten, so a layout can use a macro that a later zip entry
                // defines.
                macros.clear();
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (!e.getName().matches("res/values[^/]*/.*\\.xml")) continue;
                    Matcher mm = Pattern.compile("<macro\\s+name=\"([^\"]+)\">([^<]*)</macro>")
                            .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                }
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        if (fresh) extractJar(zip.getInputStream(e), classesOut);
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        // Only the first package attribute counts; without one pkg stays null and
                        // writeLibraryR skips the library.
                        if (pm.find()) aar.pkg = pm.group(1);
                    } else if (withRes && n.equals("R.txt")) {
                        // Set even when nothing is extracted, so it points at the copy from an
                        // earlier run.
                        aar.rTxt = out.resolve("R.txt");
                        if (fresh) Files.copy(zip.getInputStream(e), aar.rTxt, StandardCopyOption.REPLACE_EXISTING);
                    } else if (withRes && n.startsWith("res/")) {
                        // Set as soon as any res entry appears, even a skipped one; the check
                        // after the loop clears it when no folder was written.
                        aar.res = out.resolve("res");
                        // The folder is the path segment after "res/", for example
                        // "res/values-v31/values.xml" gives "values-v31".
                        String folder = n.substring(4, n.indexOf('/', 4));
                        if (!fresh || skipFolder(folder)) continue;
                        Path dest = out.resolve(n);
                        Files.createDirectories(dest.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML is rewritten; other files, such as images, are copied byte for
                        // byte.
                        if (n.endsWith(".xml")) data = rewrite(folder, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(dest, data);
                    }
                }
            }
            // For example, a library whose resources all sit in -v31 folders keeps res null, so no
            // empty -S folder is passed to aapt.
            if (aar.res != null && !Files.isDirectory(aar.res)) aar.res = null;
            // The stamp is written last, so an extraction that stops partway leaves it stale and
            // the next run extracts again.
            Files.writeString(stamp, stampText);
            result.add(aar);
        }
        return result;
    }

    /** Folders for API 30 and newer name framework resources that API 29's framework-res lacks. */
    static boolean skipFolder(String folder) {
        // Only the first "-v" followed by digits counts: "values-v31" gives 31 and is skipped,
        // "drawable-v21" is kept, and "values-night" has no match and is kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    /** The rewrites that let aapt v1 read current AndroidX resources. */
    static String rewrite(String folder, String xml) {
        // Macros are inlined first, so the rewrites below see literal values.
        xml = inlineMacros(xml);
        if (folder.startsWith("values")) {
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // Drops format only inside attr tags that name an android: attribute, so a tag
            // declaring android:textColor with format="color" is left without format.
            xml = replaceEach(xml, "<attr\\s[^>]*name=\"android:[^>]*>", t -> t.replaceAll("\\s+format=\"[^\"]*\"", ""));
            xml = xml.replaceAll("<macro\\s+name=\"[^\"]+\">[^<]*</macro>", "");
            xml = xml.replaceAll("<item\\s+name=\"android:lStar\"[^>]*>[^<]*</item>", "");
            // Settings of android:lStar are removed above, and its declaration becomes a local
            // float attribute named android_lStar.
            xml = xml.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            // A dimen whose value ends in %, such as 50%, becomes a fraction item with the same
            // name and value.
            xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        } else {
            // Every "@id/" reference becomes "@+id/", so aapt creates an id that is referenced but
            // defined nowhere.
            xml = xml.replace("\"@id/", "\"@+id/");
            xml = xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        }
        return xml;
    }

    static String replaceEach(String text, String regex, java.util.function.UnaryOperator<String> f) {
        // quoteReplacement keeps any $ or \ in the new text literal.
        return Pattern.compile(regex).matcher(text).replaceAll(m -> Matcher.quoteReplacement(f.apply(m.group())));
    }

    /** Material's macros, inlined where they are used: aapt v1 has no macro type. */
    static Map<String, String> macros = new HashMap<>();

    static String inlineMacros(String xml) {
        // substring(7) strips "@macro/". With macros {foo=@color/bar}, "@macro/foo" becomes
        // "@color/bar", and an unknown name is left as written.
        return replaceEach(xml, "@macro/[A-Za-z0-9_]+", t -> macros.getOrDefault(t.substring(7), t));
    }

    static void extractJar(InputStream in, Path out) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                // && binds tighter than ||, so directories are skipped, and so is META-INF, except
                // for services files and .kotlin_module files.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
                Path dest = out.resolve(n);
                Files.createDirectories(dest.getParent());
                // Copying from the ZipInputStream reads only the current entry.
                Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void runAapt(List<Aar> aars) throws Exception {
        Path gen = target.resolve("generated-sources/aapt"), apk = target.resolve("aapt");
        // Clearing the folder first keeps R sources from an earlier run out of the build.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (Aar a : aars) if (a.res != null) { cmd.add("-S"); cmd.add(a.res.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // -J receives the app's R sources; --output-text-symbols writes the R.txt that
        // writeLibraryR reads; resources.ap_ is the file named in the test config.
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.resolve("resources.ap_").toString(),
                "--output-text-symbols", apk.toString()));
        // inheritIO shows aapt's messages in the build output, and a nonzero exit stops the build
        // here.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /** Each library's R with the merged ids; symbols that nothing linked get 0 or an empty array. */
    static void writeLibraryR(List<Aar> aars, String appPackage) throws IOException {
        Map<String, String> merged = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("aapt/R.txt"))) {
            // The limit of 4 keeps an array value whole: "int[] styleable Foo { 0x1, 0x2 }" gives
            // f[3] = "{ 0x1, 0x2 }", and the key is "styleable Foo".
            String[] f = line.split(" ", 4);
            if (f.length == 4) merged.put(f[1] + " " + f[2], f[3]);
        }
        Map<String, TreeMap<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        for (Aar a : aars) {
            // Libraries with the app's package are skipped, because aapt already wrote that R.
            // Libraries that share a package share one map and so one R class.
            if (a.rTxt == null || a.pkg == null || a.pkg.equals(appPackage) || !Files.exists(a.rTxt)) continue;
            TreeMap<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(a.pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(a.rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                boolean array = f[0].equals("int[]");
                String value = merged.get(f[1] + " " + f[2]);
                if (value == null) value = array ? "{ }" : "0";
                // TreeMaps keep packages, classes and fields sorted, so the output is stable. A
                // name that appears twice keeps its last line.
                types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], (array ? "int[] " : "int ") + f[2] + " = " + value);
            }
        }
        Path out = target.resolve("generated-sources/libr");
        // Clearing the folder keeps R classes of removed libraries out of the build.
        deleteTree(out);
        for (Map.Entry<String, TreeMap<String, TreeMap<String, String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String field : t.getValue().values()) sb.append("    public static ").append(field).append(";\n");
                sb.append("  }\n");
            }
            sb.append("}\n");
            // For example, package androidx.core is written to androidx/core/R.java.
            Path dest = out.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(dest.getParent());
            Files.writeString(dest, sb.toString());
        }
    }

    static void writeTestConfig(String appPackage) throws IOException {
        // Robolectric reads this file from this path on the test classpath.
        Path dest = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(dest.getParent());
        Files.writeString(dest, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("aapt/resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before the directories that hold them.
            for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
        }
    }
}
