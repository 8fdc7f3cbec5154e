/*
 * main turns each key=value argument into the map a, and run then drives the stages in a fixed
 * order: unpackAll for the main and test AAR folders, extractClasses for each, then aapt for the
 * main AARs only, so test AARs add classes but no resources. Each stage keeps a marker in the work
 * folder (a .stamp per AAR, a listing per class folder, aapt.stamp) and skips itself while that
 * marker still matches its inputs. extractClasses and aapt read the .stamp files that unpackAll
 * writes, so unpacking has to come first. frameworkAttrs and frameworkApi are filled once, on
 * first need, and shared by all resource rewriting.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin as a single-file Java program (java AarPrep.java ...),
 * so it needs no compile step and no tool beyond the JDK and Debian's aapt.
 *
 *  1. unzips every AAR that maven-dependency-plugin:copy-dependencies put in the main and test
 *     folders (plexus-archiver has no 'aar' unarchiver, so unpack-dependencies cannot do it);
 *  2. extracts each AAR's classes.jar and libs/*.jar into target/classes (main AARs) or
 *     target/test-classes (test AARs): both folders are on Maven's compile and test class paths;
 *  3. makes AAR resources digestible for Debian's aapt v1 against framework-res.apk (API 29):
 *     rewrites aapt2's <id name=".."/> shorthand, drops resource folders qualified -v30 and up,
 *     renames/drops references to framework attributes that API 29 lacks (android:lStar ...);
 *  4. runs aapt once over the app's res and every AAR's res (app first: first -S wins) to get
 *     R.java for the app and, through --extra-packages, for every package whose R class the
 *     AARs' bytecode names (androidx.appcompat.R$styleable ...), plus target/resources.ap_
 *     (compiled resources + manifest + assets) that Robolectric loads as the app's APK.
 *     Skipped when nothing changed since the last run.
 *
 * Arguments are key=value pairs; see the pom.
 */
public class AarPrep {
    /**
     * Matches the self-closing id shorthand; group 1 is the id name, e.g. <id name="foo"/> gives
     * "foo".
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Group 1 is the attribute name after "android:", group 2 the rest of the tag's attributes
     * (lazy, so it stops before the closing bracket), group 3 is "/" for a self-closing tag and
     * empty otherwise.
     */
    static final Pattern ATTR_DECL = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/?)>");
    /**
     * DOTALL lets the item's value span several lines; the lazy .*? ends the match at the first
     * closing </item>.
     */
    static final Pattern STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>", Pattern.DOTALL);
    /**
     * The leading whitespace is part of the match, so removing a match leaves no doubled space
     * inside the tag.
     */
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    /**
     * The number must end the qualifier or be followed by another dash: "values-v31" and
     * "values-v31-night" both give 31.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");
    /**
     * Takes the package attribute of the manifest element; the \s before it keeps a name that
     * merely ends in "package" from matching.
     */
    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

    /**
     * Argument map filled by main; every path and tool location is read from it by key.
     */
    final Map<String, String> a = new HashMap<>();
    /**
     * Entries of the form "type/name", such as "attr/textColor"; null until loadFramework runs,
     * which is how that method knows it has already run.
     */
    Set<String> frameworkAttrs;
    /**
     * API level reported by the framework APK, or 29 when its badging shows none.
     */
    int frameworkApi;

    public static void main(String[] args) throws Exception {
        AarPrep p = new AarPrep();
        for (String s : args) {
            int i = s.indexOf('=');
            // The split is at the first '=', so a value may itself contain '='; a repeated key
            // keeps its last value.
            p.a.put(s.substring(0, i), s.substring(i + 1));
        }
        p.run();
    }

    Path path(String key) { return Paths.get(a.get(key)); }

    void run() throws Exception {
        long t0 = System.currentTimeMillis();
        Path work = path("work");
        List<Path> mainAars = unpackAll(path("mainAars"), work.resolve("main"));
        List<Path> testAars = unpackAll(path("testAars"), work.resolve("test"));
        // extractClasses returns 0 for a folder it skips, so n counts only the entries written in
        // this run.
        int n = extractClasses(mainAars, path("classes"), work.resolve("main-classes.list"))
                + extractClasses(testAars, path("testClasses"), work.resolve("test-classes.list"));
        // aapt gets only the main AARs, whose res folders and R packages go into the app's
        // resources.
        aapt(mainAars, work);
        System.out.printf("[AarPrep] %d main AARs, %d test AARs, %d class files extracted, %d ms%n",
                mainAars.size(), testAars.size(), n, System.currentTimeMillis() - t0);
    }

    // ---------------------------------------------------------------- unpack
    List<Path> unpackAll(Path aarDir, Path outRoot) throws IOException {
        List<Path> out = new ArrayList<>();
        // A missing AAR folder counts as no AARs, not as an error.
        if (!Files.isDirectory(aarDir)) return out;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // The output folder is the AAR file name without its extension, so each AAR gets a
            // folder of its own under outRoot.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dest = outRoot.resolve(name);
            Path stamp = dest.resolve(".stamp");
            // The stamp is size and modification time, e.g. a 48213-byte file modified at 1000 ms
            // gives "48213:1000"; any change to either re-extracts the whole AAR.
            String stampText = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
            if (!Files.exists(stamp) || !Files.readString(stamp).equals(stampText)) {
                // Wiping the folder first removes files from an older copy of the AAR that the new
                // one no longer has.
                deleteTree(dest);
                Files.createDirectories(dest);
                // Only the manifest, R.txt, the jars and the res and assets trees are unpacked;
                // everything else in the AAR is skipped.
                unzip(aar, dest, e -> e.equals("AndroidManifest.xml") || e.equals("R.txt") || e.equals("classes.jar")
                        || (e.startsWith("libs/") && e.endsWith(".jar")) || e.startsWith("res/") || e.startsWith("assets/"));
                if (Files.isDirectory(dest.resolve("res"))) sanitizeRes(dest.resolve("res"), name);
                // The stamp is written last, so a run that fails during unzip or sanitizing leaves
                // no stamp and the AAR is done again next time.
                Files.writeString(stamp, stampText);
            }
            out.add(dest);
        }
        return out;
    }

    interface NameFilter { boolean accept(String entry); }

    static int unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        int n = 0;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // The directory check comes first, so the filter is never asked about directory
                // entries and callers that record accepted names list files only.
                if (e.isDirectory() || !filter.accept(name)) continue;
                Path target = dest.resolve(name).normalize();
                // An entry whose normalized path leaves dest, such as "../x", aborts the whole
                // extraction with an IOException.
                if (!target.startsWith(dest)) throw new IOException("bad zip entry " + name);
                Files.createDirectories(target.getParent());
                // The newline goes before the appended text so the last line of the earlier file
                // and the first line of this one stay separate.
                if (name.startsWith("META-INF/services/") && Files.exists(target)) {
                    // several jars may register services under one name: concatenate
                    Files.write(target, ("\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.APPEND);
                } else {
                    // Any other entry that already exists is replaced, so when several jars hold
                    // the same name the jar unzipped last wins.
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
                // Counts the files written, including appended service files.
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- classes
    /**
     * Extracts classes.jar and libs/*.jar of each AAR into classesDir. Skipped when the AARs are
     * unchanged and every file listed by the previous run is still there (so that Maven does not
     * see a "changed dependency" and recompile the tests on every build).
     */
    int extractClasses(List<Path> aars, Path classesDir, Path listFile) throws IOException {
        StringBuilder key = new StringBuilder();
        // The key joins every AAR folder name with its stamp text, e.g. "core=48213:1000;", so
        // adding, removing or changing an AAR changes it.
        for (Path dir : aars) key.append(dir.getFileName()).append('=').append(Files.readString(dir.resolve(".stamp"))).append(';');
        if (Files.exists(listFile)) {
            List<String> lines = Files.readAllLines(listFile);
            // The listing holds the key on its first line and then one extracted entry name per
            // line; all of them must still exist under classesDir for the skip.
            if (!lines.isEmpty() && lines.get(0).equals(key.toString())
                    && lines.stream().skip(1).allMatch(l -> Files.exists(classesDir.resolve(l)))) return 0;
        }
        Files.createDirectories(classesDir);
        List<String> extracted = new ArrayList<>();
        extracted.add(key.toString());
        for (Path dir : aars) {
            List<Path> jars = new ArrayList<>();
            // classes.jar goes first and the libs jars follow in name order, which fixes which
            // copy of a shared entry is kept.
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path jar : jars) {
                unzip(jar, classesDir, e -> {
                    // Only jar metadata (the manifest, signature files, module-info and
                    // multi-release versions) is left out; every other entry, resources included,
                    // is written and recorded.
                    boolean ok = !e.equals("META-INF/MANIFEST.MF") && !e.equals("module-info.class")
                            && !e.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") && !e.startsWith("META-INF/versions/");
                    if (ok) extracted.add(e);
                    return ok;
                });
            }
        }
        Files.createDirectories(listFile.getParent());
        Files.write(listFile, extracted);
        // The key line is subtracted, so the result is the number of entries written.
        return extracted.size() - 1;
    }

    // ---------------------------------------------------------------- res sanitizing for aapt v1 + API 29
    void loadFramework() throws IOException, InterruptedException {
        if (frameworkAttrs != null) return;
        frameworkAttrs = new HashSet<>();
        // The dump lists every framework resource; only its standard output is read, errors are
        // thrown away.
        Process p = new ProcessBuilder(a.get("aapt"), "dump", "resources", a.get("framework"))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Captures "type/name" from lines such as "spec resource 0x... android:attr/textColor:",
        // giving "attr/textColor".
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        // An empty set is treated as a failure too, because every attribute would then look
        // unknown and be renamed or dropped.
        if (p.waitFor() != 0 || frameworkAttrs.isEmpty()) throw new IOException("aapt dump of the framework failed");
        Process b = new ProcessBuilder(a.get("aapt"), "dump", "badging", a.get("framework"))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String badging = new String(b.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        b.waitFor();
        Matcher m = Pattern.compile("sdkVersion:'(\\d+)'").matcher(badging);
        // The framework's sdkVersion sets the cut-off for the -vNN qualifiers that sanitizeRes
        // drops.
        frameworkApi = m.find() ? Integer.parseInt(m.group(1)) : 29;
    }

    void sanitizeRes(Path res, String aarName) throws IOException {
        try {
            loadFramework();
        } catch (InterruptedException e) {
            // Wrapped so callers that only declare IOException can use this method.
            throw new IOException(e);
        }
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        for (Path dir : dirs) {
            Matcher q = API_QUALIFIER.matcher(dir.getFileName().toString());
            // A folder qualified above the framework API, e.g. values-v31 against 29, is deleted
            // with everything in it.
            if (q.find() && Integer.parseInt(q.group(1)) > frameworkApi) {
                System.out.println("[AarPrep] " + aarName + ": dropped res/" + dir.getFileName() + " (needs API > " + frameworkApi + ")");
                deleteTree(dir);
                continue;
            }
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) {
                files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            // Folders whose name starts with "values" hold resource definitions; every other
            // folder holds layout-style XML with attributes on elements.
            boolean values = dir.getFileName().toString().startsWith("values");
            for (Path f : files) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                String out = values ? sanitizeValues(text, aarName, f) : sanitizeXml(text, aarName, f);
                // An unchanged file is not rewritten, so its modification time stays as it was.
                if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
            }
        }
    }

    String sanitizeValues(String text, String aarName, Path f) {
        // aapt2 accepts <id name="x"/>; aapt v1 wants <item name="x" type="id"/>
        text = ID_TAG.matcher(text).replaceAll("<item name=\"$1\" type=\"id\"/>");
        // <attr name="android:NEW"/> inside a declare-styleable: keep the R.styleable field name
        // (Foo_android_NEW) by declaring a local attr android_NEW instead.
        Matcher m = ATTR_DECL.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String rep = m.group(0);
            if (!frameworkAttrs.contains("attr/" + m.group(1))) {
                // A format attribute is added only when the declaration has none, e.g. <attr
                // name="android:lStar"/> becomes <attr name="android_lStar"
                // format="reference|string|..."/>; group 3 keeps the tag self-closing or open as
                // it was.
                String rest = m.group(2).contains("format=") ? m.group(2) : m.group(2) + " format=\"reference|string|color|dimension|boolean|integer|float|fraction\"";
                rep = "<attr name=\"android_" + m.group(1) + "\"" + rest + m.group(3) + ">";
                System.out.println("[AarPrep] " + aarName + ": " + f.getParent().getFileName() + "/" + f.getFileName()
                        + ": android:" + m.group(1) + " is not in the API " + frameworkApi + " framework, declared locally as android_" + m.group(1));
            }
            // quoteReplacement keeps a '$' or '\' in the tag text from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        text = sb.toString();
        // <item name="android:NEW">..</item> in a style: drop it
        m = STYLE_ITEM.matcher(text);
        sb = new StringBuilder();
        while (m.find()) {
            String rep = m.group(0);
            if (!frameworkAttrs.contains("attr/" + m.group(1))) {
                // The whole item, value included, becomes empty text; framework attributes that
                // the set contains are kept unchanged.
                rep = "";
                System.out.println("[AarPrep] " + aarName + ": dropped style item android:" + m.group(1));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    String sanitizeXml(String text, String aarName, Path f) {
        // android:NEW="..." attribute in a layout/drawable/color file: drop it
        Matcher m = XML_ATTR.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String rep = m.group(0);
            if (!frameworkAttrs.contains("attr/" + m.group(1))) {
                // e.g. ` android:lStar="?attr/x"` is removed together with its leading space;
                // known attributes stay as they are.
                rep = "";
                System.out.println("[AarPrep] " + aarName + ": " + f.getFileName() + ": dropped attribute android:" + m.group(1));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- aapt
    void aapt(List<Path> aars, Path work) throws Exception {
        Path rOut = path("rOut"), apk = path("apk"), manifest = path("manifest"), res = path("res");
        Path assets = work.resolve("merged-assets");

        List<String> resDirs = new ArrayList<>();
        String appPackage = packageOf(manifest);
        // R classes the AARs' code refers to (androidx/appcompat/R$styleable ...) => --extra-packages
        TreeSet<String> packages = new TreeSet<>();
        for (Path dir : aars) {
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            packages.addAll(referencedRPackages(dir));
        }
        if (a.containsKey("extraPackages") && !a.get("extraPackages").isBlank())
            packages.addAll(Arrays.asList(a.get("extraPackages").split(":")));
        // The app's own R is already generated from the manifest package, and the framework's R is
        // not generated here, so both are removed from the extra list.
        packages.remove(appPackage);
        packages.remove("android");

        // assets: the AARs', then the app's on top
        deleteTree(assets);
        Files.createDirectories(assets);
        // AARs are copied in list order and the app's assets last, each copy replacing existing
        // files, so the app wins over any AAR and a later AAR over an earlier one.
        for (Path dir : aars) if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), assets);
        if (a.containsKey("assets") && Files.isDirectory(path("assets"))) copyTree(path("assets"), assets);

        // up to date?
        long newestInput = Math.max(newest(manifest), newest(res));
        // AAR inputs are tracked through their .stamp files, which are rewritten whenever an AAR
        // is unpacked again.
        for (Path dir : aars) newestInput = Math.max(newestInput, newest(dir.resolve(".stamp")));
        if (a.containsKey("assets")) newestInput = Math.max(newestInput, newest(path("assets")));
        Path stamp = work.resolve("aapt.stamp");
        // Besides times, the stamp records the res folder list and the package set, so adding or
        // dropping an AAR or package reruns aapt even when no file is newer.
        String stampText = String.join(File.pathSeparator, resDirs) + "|" + packages;
        if (Files.exists(apk) && Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newestInput
                && Files.readString(stamp).equals(stampText) && Files.isDirectory(rOut)) {
            System.out.println("[AarPrep] resources up to date");
            return;
        }

        // Clearing the R output removes R.java files of packages no longer on the list.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Files.createDirectories(apk.getParent());
        // -m puts each R.java under its package's folders inside -J, and --auto-add-overlay lets
        // the later -S folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(a.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", a.get("framework"), "-J", rOut.toString(), "-F", apk.toString(),
                "-S", res.toString()));
        // The app's res is the first -S; the AAR folders follow in unpack order.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        try (Stream<Path> s = Files.list(assets)) {
            // -A is passed only when the merged assets folder has at least one entry.
            if (s.findAny().isPresent()) { cmd.add("-A"); cmd.add(assets.toString()); }
        }
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        System.out.println("[AarPrep] aapt: app res + " + resDirs.size() + " AAR res folders, R for " + appPackage
                + " + " + packages.size() + " AAR packages (full command in " + work.resolve("aapt-command.txt") + ")");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("aapt failed with exit code " + p.exitValue());
        // The stamp is written only after aapt exits with 0, so a failed run is retried next time.
        Files.writeString(stamp, stampText);
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        // Returns null when the manifest has no package attribute.
        return m.find() ? m.group(1) : null;
    }

    /**
     * Group 1 is the internal package of a class named R or R$Something, e.g.
     * "androidx/appcompat/R$styleable" gives "androidx/appcompat"; a class R in the default
     * package has no slash and does not match.
     */
    static final Pattern R_CLASS = Pattern.compile("([A-Za-z0-9_/]+)/R(\\$[A-Za-z0-9_]+)?");

    /** packages whose R (or R$xxx) class is named in the constant pool of a class in the AAR's jars */
    static Set<String> referencedRPackages(Path aarDir) throws IOException {
        Set<String> out = new TreeSet<>();
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs"))) try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
            s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (!e.getName().endsWith(".class")) continue;
                    for (String name : classConstants(in.readAllBytes())) {
                        Matcher m = R_CLASS.matcher(name);
                        // Internal slashes become dots to give the Java package name that
                        // --extra-packages expects.
                        if (m.matches()) out.add(m.group(1).replace('/', '.'));
                    }
                }
            }
        }
        return out;
    }

    /** names of the CONSTANT_Class entries of a class file */
    static List<String> classConstants(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        // Bytes that do not start with the class file magic number yield an empty list instead of
        // an error.
        if (in.readInt() != 0xCAFEBABE) return List.of();
        // Minor and major version are skipped; the constant pool count follows them.
        in.readUnsignedShort();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        // Both arrays are sized by the pool count, which is one more than the number of entries
        // because index 0 is unused.
        String[] utf8 = new String[count];
        int[] classIdx = new int[count];
        int nClasses = 0;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: utf8[i] = in.readUTF(); break;
                // A Class entry holds the index of its Utf8 name, which may appear later in the
                // pool, so names are looked up only after the whole pool is read.
                case 7: classIdx[nClasses++] = in.readUnsignedShort(); break;
                case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                case 15: in.skipBytes(3); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.skipBytes(4); break;
                // Long and Double entries take two pool slots, so the index jumps one more.
                case 5: case 6: in.skipBytes(8); i++; break;
                // Reading stops at an unknown tag, since the size of such an entry and hence the
                // position of everything after it is unknown.
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        List<String> out = new ArrayList<>(nClasses);
        // An index that points at no Utf8 entry is skipped.
        for (int i = 0; i < nClasses; i++) if (utf8[classIdx[i]] != null) out.add(utf8[classIdx[i]]);
        return out;
    }

    // ---------------------------------------------------------------- files
    static long newest(Path p) throws IOException {
        // A missing path counts as time 0, so it never makes the inputs look newer.
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            // For a plain file the walk holds just that file; for a folder it is the newest time
            // of the folder and everything under it.
            return s.mapToLong(x -> x.toFile().lastModified()).max().orElse(0);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            // The walk visits a directory before its contents, so each target folder exists before
            // files are copied into it.
            for (Path src : (Iterable<Path>) s::iterator) {
                Path dst = to.resolve(from.relativize(src).toString());
                if (Files.isDirectory(src)) Files.createDirectories(dst);
                else Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every child path before its parent, so each directory is already
            // empty when it is deleted.
            for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
        }
    }
}
