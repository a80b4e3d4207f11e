// Build helper run by maven-antrun-plugin (Java single-file source launch).
// It does what the Android Gradle Plugin would do before kotlinc and javac:
//  --mode libs    (android-libs): merges the classes of every AAR into that module's target/classes, jetifying
//                 those that still use android.support.* (arouter-api);
//  --mode jetify  (kapt-processors): jetifies annotation processor jars (arouter-compiler);
//  default        (app): explodes the AARs (test-only ones' classes go to target/test-classes); data binding's
//                 layout step (LayoutXmlProcessor), base binding classes (BaseDataBinder) and the <pkg>-br.bin
//                 markers that make the processor write a BR for each extra package; aapt (resource apk and the
//                 R classes); com/android/tools/test_config.properties for Robolectric.
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.DataBindingBuilder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.*;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Runs one of three jobs picked by the mode option, reading every path from opts and failing by
 * exception.
 */
public class AndroidPrebuild {
    /**
     * Filled once by main with keys minus their leading dashes; a key given twice keeps its last
     * value.
     */
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] a) throws Exception {
        // Example: "--mode libs --build t" gives mode=libs and build=t; an unpaired last argument
        // is dropped, as the loop needs i + 1.
        for (int i = 0; i + 1 < a.length; i += 2) opts.put(a[i].replaceFirst("^--", ""), a[i + 1]);
        // Needed in every mode, since new File(null) throws NullPointerException even where base
        // goes unused.
        File base = new File(opts.get("basedir")), target = new File(opts.get("build"));
        if ("libs".equals(opts.get("mode"))) {
            File aars = new File(target, "aars");
            explode(aars);
            for (File aar : dirs(aars)) {
                String p = manifestPackage(new File(aar, "AndroidManifest.xml"));
                // Manifests in androidx. or without a package are skipped; the others are
                // rewritten only when jetifyInPlace finds android/support/ in their classes.
                if (p != null && !p.startsWith("androidx.")) jetifyInPlace(new File(aar, "classes.jar"));
                // AAR folders come in sorted order and unzip replaces files, so a class present in
                // two AARs keeps the later copy.
                unzipJars(aar, new File(target, "classes"));
            }
            return;
        }
        if ("jetify".equals(opts.get("mode"))) {
            for (String j : multi("jars")) {
                // Paths are relative to basedir; each jetified copy stays at target/jetified-<jar
                // name> after unpacking.
                File in = new File(base, j), tmp = new File(target, "jetified-" + in.getName());
                jetify(in, tmp);
                unzip(tmp, new File(target, "classes"));
            }
            return;
        }
        String pkg = opts.get("package");
        File aarsMain = new File(target, "aars/main"), aarsTest = new File(target, "aars/test");
        File db = new File(target, "databinding");
        File depArtifacts = new File(db, "dependency-artifacts"), depClassLog = new File(db, "dependency-class-log");
        File layoutInfo = new File(db, "layout-info"), classInfo = new File(db, "class-info"), logDir = new File(db, "log");
        File strippedRes = new File(db, "res");
        File genBase = new File(target, "generated-sources/databinding-base"), genR = new File(target, "generated-sources/r");
        // Clearing these keeps an earlier run's layouts, bindings and R files out; strippedRes
        // lives inside db, and explode refreshes the AAR folders itself.
        for (File f : List.of(db, genBase, genR)) deleteRec(f);
        for (File f : List.of(depArtifacts, depClassLog, layoutInfo, classInfo, logDir, genBase, genR)) f.mkdirs();

        // 1. AARs: res (made readable for aapt1), manifest packages, data binding metadata
        List<File> aarRes = new ArrayList<>();
        // Keeps first-seen order and drops duplicates, so --extra-packages is the same between
        // runs.
        LinkedHashSet<String> aarPkgs = new LinkedHashSet<>();
        explode(aarsMain);
        explode(aarsTest);
        for (File aar : dirs(aarsMain)) {
            File res = new File(aar, "res");
            if (res.isDirectory() && list(res).size() > 0) {
                File fixed = new File(aar, "res-aapt1");
                sanitizeRes(res, fixed);
                aarRes.add(fixed);
            }
            String p = manifestPackage(new File(aar, "AndroidManifest.xml"));
            if (p != null) aarPkgs.add(p);
            // Only top-level files are copied and later AARs replace same-named ones; an AAR
            // lacking these folders adds nothing.
            copyDir(new File(aar, "data-binding"), depArtifacts);
            copyDir(new File(aar, "data-binding-base-class-log"), depClassLog);
        }
        // Test-only AARs give classes alone; their res, packages and data binding files are not
        // read.
        for (File aar : dirs(aarsTest)) unzipJars(aar, new File(target, "test-classes"));

        // 2. data binding: stripped layouts + layout info, base binding classes, extra BR packages
        File res = new File(base, opts.get("res"));
        LayoutXmlProcessor proc = new LayoutXmlProcessor(pkg, new DataBindingBuilder.GradleFileWriter(strippedRes.getAbsolutePath()), f -> f, true);
        // Stripped layouts land in strippedRes, which aapt takes as its first -S folder in step 3.
        proc.processResources(new LayoutXmlProcessor.ResourceInput(false, res, strippedRes), false, true);
        proc.writeLayoutInfoFiles(layoutInfo);
        // Must follow step 1, which fills depClassLog from the AARs.
        LayoutInfoInput.Args args = new LayoutInfoInput.Args(List.of(), List.of(), layoutInfo, List.of(depClassLog),
                classInfo, logDir, pkg, false, null, true, false, true);
        // The lambda ignores its arguments and returns pkg whatever it is given.
        new BaseDataBinder(new LayoutInfoInput(args), (x, y) -> pkg)
                .generateAll(new DataBindingBuilder.GradleFileWriter(genBase.getAbsolutePath()));
        // Looked up by name and opened with setAccessible, so its visibility doesn't matter;
        // Class.forName throws if the annotation processor is not on this launch's class path.
        Class<?> interm = Class.forName("android.databinding.annotationprocessor.ProcessBindable$IntermediateV1");
        Constructor<?> c = interm.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        for (String brPkg : multi("br-packages")) {
            // One serialized object per package, as <package>-br.bin in depArtifacts; no
            // br-packages option writes nothing.
            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(depArtifacts, brPkg + "-br.bin")))) {
                oos.writeObject(c.newInstance(brPkg));
            }
        }

        // 3. aapt: the app's res first (leftmost wins), then the AARs'
        File apDir = new File(target, "aapt");
        apDir.mkdirs();
        File ap = new File(apDir, "resources.ap_");
        // Example: extra-packages "a.b:c.d", AAR packages c.d and e.f, and package a.b give
        // "c.d:e.f".
        LinkedHashSet<String> extra = new LinkedHashSet<>(multi("extra-packages"));
        extra.addAll(aarPkgs);
        extra.remove(pkg);
        File manifest = new File(base, opts.get("manifest")), assets = new File(base, opts.get("assets"));
        // -f overwrites an old resources.ap_, -m makes package folders under genR, and
        // --auto-add-overlay lets later -S folders add resources the first lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getAbsolutePath(), "-I", opts.get("framework"), "-J", genR.getAbsolutePath(),
                "-F", ap.getAbsolutePath(), "--custom-package", pkg, "--extra-packages", String.join(":", extra),
                "-S", strippedRes.getAbsolutePath()));
        for (File r : aarRes) { cmd.add("-S"); cmd.add(r.getAbsolutePath()); }
        // Assets go in only when the folder exists, though step 4 records the path either way.
        if (assets.isDirectory()) { cmd.add("-A"); cmd.add(assets.getAbsolutePath()); }
        // inheritIO shows aapt's output in the build log; a non-zero exit fails the run and
        // reports the full command.
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        if (pr.waitFor() != 0) throw new RuntimeException("aapt failed: " + String.join(" ", cmd));

        // 4. Robolectric reads this from the test class path
        File cfg = new File(target, "test-classes/com/android/tools/test_config.properties");
        cfg.getParentFile().mkdirs();
        // Rewritten each run with absolute paths, so the values don't depend on the test JVM's
        // working directory.
        Files.writeString(cfg.toPath(),
                "android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.getAbsolutePath() + "\n"
                + "android_resource_apk=" + ap.getAbsolutePath() + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /**
     * Missing or blank gives an empty list, "a:b" gives [a, b], and String.split drops trailing
     * empty parts.
     */
    static List<String> multi(String k) {
        String v = opts.get(k);
        return v == null || v.isBlank() ? List.of() : Arrays.asList(v.split(":"));
    }

    /**
     * A missing folder or a file gives an empty list, not null; sorting by path gives every caller
     * the same order each run.
     */
    static List<File> list(File d) {
        File[] f = d.listFiles();
        if (f == null) return List.of();
        Arrays.sort(f);
        return Arrays.asList(f);
    }

    static List<File> dirs(File d) {
        List<File> r = new ArrayList<>();
        for (File f : list(d)) if (f.isDirectory()) r.add(f);
        return r;
    }

    /**
     * Takes the first package="..." in the text by regex, not an XML parse; no file or no match
     * gives null.
     */
    static String manifestPackage(File m) throws IOException {
        if (!m.isFile()) return null;
        Matcher mt = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m.toPath()));
        return mt.find() ? mt.group(1) : null;
    }

    static void unzipJars(File aar, File dest) throws IOException {
        List<File> jars = new ArrayList<>();
        if (new File(aar, "classes.jar").isFile()) jars.add(new File(aar, "classes.jar"));
        for (File l : list(new File(aar, "libs"))) if (l.getName().endsWith(".jar")) jars.add(l);
        for (File j : jars) unzip(j, dest);
    }

    // target/aars/**/*.aar, copied there by maven-dependency-plugin -> exploded folders beside them
    static void explode(File d) throws IOException {
        // Each exploded folder is deleted and rebuilt so files gone from a newer AAR don't linger;
        // foo.aar becomes foo.
        for (File aar : list(d)) {
            if (!aar.getName().endsWith(".aar")) continue;
            File out = new File(d, aar.getName().replaceFirst("\\.aar$", ""));
            deleteRec(out);
            unzip(aar, out);
        }
    }

    /**
     * Directory entries are skipped as parents are made per file; META-INF/MANIFEST* and a root
     * module-info.class are left out, and existing files are replaced.
     */
    static void unzip(File zip, File dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST") || e.getName().equals("module-info.class")) continue;
                File f = new File(dest, e.getName());
                f.getParentFile().mkdirs();
                Files.copy(zin, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // AAPT2-era values that aapt1 rejects: <id name="x"/>, and a format on android: attrs in a declare-styleable
    static void sanitizeRes(File from, File to) throws IOException {
        // Only subfolders of from are walked, so files lying directly in it are not copied.
        deleteRec(to);
        for (File dir : dirs(from)) {
            File outDir = new File(to, dir.getName());
            outDir.mkdirs();
            for (File f : list(dir)) {
                File out = new File(outDir, f.getName());
                if (dir.getName().startsWith("values") && f.getName().endsWith(".xml")) {
                    String x = Files.readString(f.toPath());
                    // Example: <id name="x"/> becomes <item type="id" name="x"/>.
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Matches only when format precedes name: <attr format="string"
                    // name="android:text" becomes <attr name="android:text"; other attrs keep
                    // their format.
                    x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    Files.writeString(out.toPath(), x);
                } else {
                    Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // What Gradle's android.enableJetifier does, with the mapping that ships in jetifier-core
    static void jetify(File in, File out) {
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        p.transform2(Set.of(new FileMapping(in, out)), true, false);
    }

    static void jetifyInPlace(File jar) throws IOException {
        // A missing jar, or one whose classes never mention android/support/, is left untouched.
        if (!jar.isFile() || !mentions(jar, "android/support/")) return;
        // Written beside the jar then moved over it, keeping the classes.jar name unzipJars looks
        // for.
        File out = new File(jar.getParentFile(), "classes-jetified.jar");
        jetify(jar, out);
        Files.move(out.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static boolean mentions(File jar, String s) throws IOException {
        String needle = s;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // ISO-8859-1 maps each byte to one char, so an ASCII name in the constant pool is
                // a plain substring; non-class entries are not read.
                if (e.getName().endsWith(".class") && new String(zin.readAllBytes(), StandardCharsets.ISO_8859_1).contains(needle)) return true;
            }
        }
        return false;
    }

    static void copyDir(File from, File to) throws IOException {
        // Subfolders are ignored, same-named files replaced, and a missing source copies nothing.
        for (File f : list(from)) if (f.isFile()) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static void deleteRec(File f) {
        // Children go before their folder; listFiles is null for a file or missing path, and
        // failed deletes are ignored.
        File[] k = f.listFiles();
        if (k != null) for (File x : k) deleteRec(x);
        f.delete();
    }
}
