// Runs inside Maven (gmavenplus, phase initialize, after dependency resolution).
// 1. Unzips every resolved AAR (direct + transitive, any scope) into target/aars/<g>_<a>_<v>/
// 2. Swaps each AAR artifact for its classes.jar (+ libs/*.jar) so that kotlinc, javac,
//    surefire and exec all see them on their class paths (Maven leaves AARs off otherwise).
//    The graph is collected again here (Maven's own resolution of AAR POMs fails, see pom.xml).
// 3. Makes each AAR's res/ digestible for Debian's aapt (build/ResPrep.groovy), runs aapt once:
//    target/resources.ap_ (binary resources for Robolectric) + target/R.txt; writes R.java for the
//    app package (all symbols) and for every library package (its own R.txt symbols, same ids),
//    compiles them once into target/r-classes (put on the class path, cached until res changes).
// 0. Copies the compile set (src/main/java and stubs/, less the pom's build.excluded) into target/src-built.
// 4. Writes com/android/tools/test_config.properties (Robolectric's resource config)
//    and target/test-classpath.txt (to launch the app with plain java).
import org.apache.maven.RepositoryUtils
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.collection.DependencyManagement
import org.eclipse.aether.collection.DependencyManager
import org.eclipse.aether.artifact.DefaultArtifact as AArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import java.util.zip.ZipEntry

File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, "aars")
aarRoot.mkdirs()
String appPackage = project.properties['android.package']
String frameworkRes = project.properties['android.framework.res']
String aapt = project.properties['aapt.executable'] ?: 'aapt'

// ---- the compile set: src/main/java + stubs/ less build.excluded, into target/src-built ----
def globRe = { String g ->
    String r = g.trim().replace('.', '\\.').replace('$', '\\$').replace('**/', '\u0001').replace('**', '\u0002')
        .replace('*', '[^/]*').replace('\u0001', '(?:.*/)?').replace('\u0002', '.*')
    ~('^' + r + '(?:/.*)?$')
}
List excluded = (session.userProperties['build.excluded'] ?: project.properties['build.excluded'] ?: '').readLines()*.trim().findAll { it && !it.startsWith('#') }.collect { globRe(it) }
File built = new File(target, "src-built")
Set<String> keep = new HashSet<>()
[new File(base, "src/main/java"), new File(base, "stubs")].each { root ->
    if (!root.isDirectory()) return
    root.eachFileRecurse { f ->
        if (!f.isFile() || !(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, (char) '/')
        if (excluded.any { rel ==~ it }) return
        File out = new File(built, rel)
        keep << out.canonicalPath
        if (!out.exists() || out.lastModified() != f.lastModified() || out.length() != f.length()) {
            out.parentFile.mkdirs()
            java.nio.file.Files.copy(f.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                                     java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
        }
    }
}
if (built.isDirectory()) built.eachFileRecurse { f -> if (f.isFile() && !keep.contains(f.canonicalPath)) f.delete() }
log.info("compile set: " + keep.size() + " files in target/src-built")
project.compileSourceRoots.clear()
project.addCompileSourceRoot(built.path)

def jarHandler = new DefaultArtifactHandler("jar")
jarHandler.addedToClasspath = true
jarHandler.language = "java"
jarHandler.extension = "jar"

// ---- resolve the whole graph again, AAR-aware ----
RepositorySystem system = session.container.lookup(RepositorySystem)
def rs = session.repositorySession
def reg = rs.artifactTypeRegistry
def repos = project.remoteProjectRepositories
CollectRequest req = new CollectRequest()
req.repositories = repos
project.dependencies.each { d ->
    def ad = RepositoryUtils.toDependency(d, reg)
    // drop the "*:*" marker exclusion that kept Maven's own resolution to the direct AAR
    req.addDependency(ad.setExclusions(ad.exclusions.findAll { !(it.groupId == '*' && it.artifactId == '*') }))
}
// Android POMs pin exact ranges ([2.8.7,2.8.7]) that clash, and Maven's "nearest wins" would pick
// old versions. Like Gradle: pass 1 collects every edge (no conflict resolution, exact ranges
// softened) and takes the highest version of each group:artifact; pass 2 collects with those pinned.
// The project's own dependencyManagement still wins over both.
Map<String, String> forced = [:]
project.dependencyManagement?.dependencies?.each { forced[it.groupId + ':' + it.artifactId] = it.version }
def makeManager = { Map<String, String> pins ->
    def mgr
    mgr = [
        manageDependency: { dep ->
            def a = dep.artifact
            String v = pins[a.groupId + ':' + a.artifactId]
            if (v == null) {
                def m = (a.version =~ /^\[([^,\]\)]+)(?:,\s*\1)?\]$/)
                if (m.matches()) v = m.group(1)
            }
            if (v == null || v == a.version) return null
            def dm = new DependencyManagement()
            dm.version = v
            return dm
        },
        deriveChildManager: { ctx -> mgr }
    ] as DependencyManager
    return mgr
}
// AndroidX POMs carry Gradle's version constraints as <dependencyManagement> (e.g. every
// androidx.lifecycle module at 2.8.7): honour those of the same group, so that old non-KMP
// artifacts (lifecycle-viewmodel:2.6.1) move up to the KMP root that points to *-android.
Map<String, String> highest = new HashMap<>(forced)
def raise = { String ga, String v ->
    if (forced.containsKey(ga) || v == null || v.startsWith('[') || v.startsWith('(')) return false
    if (highest[ga] == null || new ComparableVersion(v) > new ComparableVersion(highest[ga])) { highest[ga] = v; return true }
    return false
}
for (int round = 0; round < 6; round++) {
    def s1 = new DefaultRepositorySystemSession(rs)
    s1.dependencyManager = makeManager(new HashMap<>(highest))
    s1.dependencyGraphTransformer = null
    boolean changed = false
    Set seen1 = new HashSet()
    List todo = [system.collectDependencies(s1, req).root]
    while (todo) {
        def n = todo.remove(todo.size() - 1)
        if (!seen1.add(System.identityHashCode(n))) continue
        todo.addAll(n.children)
        if (n.artifact == null || n.dependency == null) continue
        def a = n.artifact
        changed |= raise(a.groupId + ':' + a.artifactId, a.version)
        if (!a.groupId.startsWith('androidx.')) continue
        def desc = system.readArtifactDescriptor(s1, new ArtifactDescriptorRequest(a, repos, null))
        desc.managedDependencies.each { md ->
            if (md.artifact.groupId != a.groupId) return
            String ga = md.artifact.groupId + ':' + md.artifact.artifactId
            changed |= raise(ga, md.artifact.version)
            changed |= raise(ga + '-android', md.artifact.version)   // KMP: the Android variant
        }
    }
    if (!changed) break
}
def s2 = new DefaultRepositorySystemSession(rs)
s2.dependencyManager = makeManager(highest)
def graph = system.collectDependencies(s2, req).root

// breadth-first: nearest (direct) dependencies first, like Maven's class path order
List nodeList = []
Set visited = new HashSet()
List queue = new ArrayList(graph.children)
while (queue) {
    def n = queue.remove(0)
    if (!visited.add(System.identityHashCode(n))) continue
    nodeList << n
    queue.addAll(n.children)
}

def resolve = { a ->
    try {
        return system.resolveArtifact(s2, new ArtifactRequest(a, repos, null)).artifact
    } catch (ArtifactResolutionException e) {
        if (a.extension != 'jar' || a.classifier) throw e
        // AAR POMs often name AAR-only artifacts without <type>aar</type>
        return system.resolveArtifact(s2, new ArtifactRequest(
            new AArtifact(a.groupId, a.artifactId, a.classifier, 'aar', a.version), repos, null)).artifact
    }
}

File resPrepSrc = new File(base, "build/ResPrep.groovy")
def ResPrepClass = new GroovyClassLoader(this.class.classLoader).parseClass(resPrepSrc)
Set<String> fwSymbols = ResPrepClass.frameworkSymbols(aapt, frameworkRes, new File(target, "framework-symbols.txt"))
List<File> resDirs = []
Map<String, Map<String, String>> libSymbols = [:]   // library package -> "type/name" -> its R.txt line
Set result = new LinkedHashSet()
Set seen = new HashSet()
long newest = 0

nodeList.each { node ->
    if (node.dependency == null) return
    def da = node.artifact
    if (da.extension == 'pom') return
    String key = da.groupId + ':' + da.artifactId + ':' + da.classifier
    if (!seen.add(key)) return
    def ra = resolve(da)
    def ma = new DefaultArtifact(ra.groupId, ra.artifactId, ra.version, node.dependency.scope,
                                 ra.extension == 'aar' ? 'aar' : 'jar', ra.classifier ?: null, jarHandler)
    ma.optional = node.dependency.optional
    if (ra.extension != 'aar') { ma.file = ra.file; result << ma; return }
    File aar = ra.file
    File dir = new File(aarRoot, "${ra.groupId}_${ra.artifactId}_${ra.baseVersion}")
    File stamp = new File(dir, ".unpacked")
    if (!stamp.exists() || stamp.lastModified() < aar.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(aar).withCloseable { zf ->
            zf.entries().each { e ->
                File out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
            }
        }
        stamp.text = aar.path
    }
    newest = Math.max(newest, stamp.lastModified())
    File classes = new File(dir, "classes.jar")
    if (!classes.exists()) new ZipOutputStream(new FileOutputStream(classes)).close()
    ma.file = classes
    result << ma
    File libs = new File(dir, "libs")
    if (libs.isDirectory()) libs.listFiles().findAll { it.name.endsWith('.jar') }.sort().each { j ->
        def x = new DefaultArtifact(ra.groupId, ra.artifactId + "__" + (j.name - '.jar'), ra.version,
                                    node.dependency.scope, "jar", null, jarHandler)
        x.file = j
        result << x
    }
    File res = new File(dir, "res")
    if (res.isDirectory() && res.list().length > 0) {
        File prepped = new File(target, "aar-res/" + dir.name)
        File pstamp = new File(prepped, ".prepared")
        if (!pstamp.exists() || pstamp.lastModified() < Math.max(stamp.lastModified(), resPrepSrc.lastModified())) {
            def prep = ResPrepClass.getDeclaredConstructor(Set).newInstance(fwSymbols)
            prep.collectMacros(res)
            prep.process(res, new File(prepped, "res"))
            pstamp.text = "ok"
        }
        resDirs << new File(prepped, "res")
    }
    File man = new File(dir, "AndroidManifest.xml")
    if (man.exists()) {
        def m = (man.text =~ /(?s)<manifest[^>]*?\spackage\s*=\s*"([^"]+)"/)
        String pkg = m.find() ? m.group(1) : null
        File rtxt = new File(dir, "R.txt")
        if (pkg && pkg != appPackage) {
            def syms = libSymbols.computeIfAbsent(pkg, { new LinkedHashMap() })
            if (rtxt.exists()) rtxt.eachLine { l -> def t = l.trim().split(/\s+/); if (t.length >= 4) syms.putIfAbsent(t[1] + '/' + t[2], l.trim()) }
        }
    }
}
log.info("android deps: " + result.size() + " artifacts, " + resDirs.size() + " AAR res dirs")

// ---- aapt: resources.ap_ + R.txt; then R classes (app + every library package, same ids) ----
File rTxt = new File(target, "R.txt")
File rSrc = new File(target, "generated-sources/r")
File rClasses = new File(target, "r-classes")
File apk = new File(target, "resources.ap_")
File manifest = new File(base, "src/main/AndroidManifest.xml")
File appRes = new File(base, "src/main/res")
File assets = new File(base, "src/main/assets")
project.addCompileSourceRoot(new File(target, "generated-sources/kapt/compile").path)

def newestIn = { File f -> long m = f.lastModified(); if (f.isDirectory()) f.eachFileRecurse { m = Math.max(m, it.lastModified()) }; m }
long inputs = Math.max(Math.max(newest, resPrepSrc.lastModified()),
        Math.max(newestIn(manifest), Math.max(newestIn(appRes), newestIn(new File(base, "build/aars.groovy")))))
if (assets.isDirectory()) inputs = Math.max(inputs, newestIn(assets))
File rStamp = new File(rClasses, ".stamp")
// the stamp holds the dependency files it was made from, so a changed dependency set runs aapt again
String dependencyList = result.collect { it.file.path }.join('\n')
if (!apk.exists() || !rStamp.exists() || rStamp.lastModified() < inputs || rStamp.text != dependencyList) {
    File aaptJ = new File(target, "aapt-java")
    aaptJ.deleteDir(); aaptJ.mkdirs()
    List<String> cmd = [aapt, 'package', '-f', '--auto-add-overlay',
                        '-M', manifest.path, '-I', frameworkRes,
                        '-J', aaptJ.path, '--output-text-symbols', target.path, '-F', apk.path]
    if (appRes.isDirectory()) cmd += ['-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    log.info("aapt: " + resDirs.size() + " library res dirs")
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = p.inputStream.text
    int rc = p.waitFor()
    new File(target, "aapt.log").text = cmd.join(' ') + "\n" + out
    if (rc != 0) {
        apk.delete()
        throw new RuntimeException("aapt failed (" + rc + "), see target/aapt.log:\n" + out.readLines().take(40).join('\n'))
    }
    aaptJ.deleteDir()
    // Robolectric lists an asset folder only from the apk's directory entries, which aapt does not write:
    // rewrite the apk with one entry per folder under assets/
    if (assets.isDirectory()) {
        File tmp = new File(apk.path + ".tmp")
        new ZipFile(apk).withCloseable { zf ->
            new ZipOutputStream(new FileOutputStream(tmp)).withCloseable { zos ->
                zf.entries().each { ZipEntry e ->
                    def c = new ZipEntry(e)
                    if (c.method == ZipEntry.DEFLATED) c.compressedSize = -1
                    zos.putNextEntry(c); zf.getInputStream(e).withCloseable { zos << it }; zos.closeEntry()
                }
                List<String> dirs = ['assets/']
                assets.eachDirRecurse { dirs << 'assets/' + assets.toURI().relativize(it.toURI()).path }
                dirs.each { String d ->
                    def c = new ZipEntry(d)
                    c.method = ZipEntry.STORED; c.size = 0; c.compressedSize = 0; c.crc = 0
                    zos.putNextEntry(c); zos.closeEntry()
                }
            }
        }
        java.nio.file.Files.move(tmp.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
    }

    // R.txt lines: "int attr colorPrimary 0x7f030001", "int[] styleable Foo { 0x1, 0x2 }", "int styleable Foo_bar 0"
    Map<String, Map<String, String>> sym = new TreeMap<>()          // type -> name -> java declaration
    def declOf = { String l ->
        def m = (l =~ /^(int\[\]|int) (\w+) (\w+) (.*)$/)
        m.matches() ? [m.group(2), m.group(3), (m.group(1) == 'int' ? "public static final int ${m.group(3)} = ${m.group(4).trim()};"
                                                                     : "public static final int[] ${m.group(3)} = ${m.group(4).trim()};")] : null
    }
    rTxt.eachLine { l -> def d = declOf(l); if (d) sym.computeIfAbsent(d[0], { new TreeMap() })[d[1]] = d[2] }
    int missing = 0
    def writeR = { String pkg, Map<String, String> only ->
        Map<String, Map<String, String>> table = sym
        if (only != null) {
            table = new TreeMap<>()
            only.each { tn, line ->
                def (type, name) = tn.split('/')
                String d = sym[type]?.get(name)
                // a symbol aapt did not produce (dropped by ResPrep): keep the field (placeholder value from
                // the AAR's R.txt) so the library's classes get no NoSuchFieldError
                if (d == null) { missing++; d = declOf(line)?.getAt(2) }
                if (d != null) table.computeIfAbsent(type, { new TreeMap() })[name] = d
            }
        }
        StringBuilder sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n    private R() {}\n")
        table.each { type, kept ->
            if (!kept) return
            sb << "    public static final class ${type} {\n        private ${type}() {}\n"
            kept.each { n, d -> sb << "        " << d << "\n" }
            sb << "    }\n"
        }
        sb << "}\n"
        File f = new File(rSrc, pkg.replace('.', '/') + "/R.java")
        f.parentFile.mkdirs()
        f.text = sb.toString()
        return f
    }
    rSrc.deleteDir()
    List<File> rFiles = [writeR(appPackage, null)]
    (project.properties['android.extra.r.packages'] ?: '').split(/\s+/).findAll { it }.each { rFiles << writeR(it, null) }
    libSymbols.each { pkg, only -> rFiles << writeR(pkg, only) }
    log.info("R classes: " + rFiles.size() + " packages" + (missing ? ", " + missing + " library symbols missing from aapt's table (placeholders)" : ""))
    // compile the R classes once here (cached until resources change) instead of in every javac/kapt run
    rClasses.deleteDir(); rClasses.mkdirs()
    def javac = javax.tools.ToolProvider.systemJavaCompiler
    int jrc = javac.run(null, null, null, (['-nowarn', '-encoding', 'UTF-8', '--release', '17', '-implicit:none',
                                            '-d', rClasses.path] + rFiles*.path) as String[])
    if (jrc != 0) throw new RuntimeException("javac of R classes failed")
    rStamp.text = dependencyList
}
def rArtifact = new DefaultArtifact("local.android", "r-classes", "0", "compile", "jar", null, jarHandler)
rArtifact.file = rClasses
project.resolvedArtifacts = ([rArtifact] + result) as LinkedHashSet

// ---- Robolectric config + class path for launching outside Maven ----
File cfgDir = new File(target, "test-classes/com/android/tools")
cfgDir.mkdirs()
Properties cfg = new Properties()
cfg['android_custom_package'] = appPackage
cfg['android_resource_apk'] = apk.absolutePath
cfg['android_merged_manifest'] = manifest.absolutePath
if (assets.isDirectory()) cfg['android_merged_assets'] = assets.absolutePath
new File(cfgDir, "test_config.properties").withWriter { cfg.store(it, "written by build/aars.groovy") }

List<String> cp = [new File(target, "test-classes").path, new File(target, "classes").path]
project.artifacts.each { a -> if (a.file) cp << a.file.path }
new File(target, "test-classpath.txt").text = cp.join(File.pathSeparator)
