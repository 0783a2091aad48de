// Run by gmavenplus-plugin (goal execute) in the app module, phase generate-sources.
//
//  1. extracts res/ and AndroidManifest.xml of every resolved AAR (scopes compile, runtime)
//     to ${project.build.directory}/aar-res/<groupId>/<artifactId>/ and rewrites the
//     aapt2-only constructs that Debian's aapt (aapt1, Android 10, API 29 framework) rejects;
//  2. runs `aapt package` once: app res first, then each AAR's res as overlays; writes
//     R.java for the app package, for every AAR's package and for extra packages, and
//     a resources apk (.ap_) for Robolectric's binary resources;
//  3. puts back into R.styleable the android: attrs newer than API 29 (e.g. android:lStar)
//     that step 1 had to drop, with their real ids from android-all's android.R$attr;
//  4. writes com/android/tools/test_config.properties (read by Robolectric 4.18.1).
//
// Properties (gmavenplus <properties>): aapt, frameworkRes, manifest, resDirs (comma list,
// first wins), assetsDir (default src/main/assets), genDir, apk, testConfigDir, customPackage, extraPackages (comma list),
// minSdk, targetSdk, maxResApi (API level of frameworkRes, default 29), rPackagesVia (copy|aapt).
// Binding: project, log.
import java.security.MessageDigest
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

final String NORMALIZER_VERSION = '7'   // bump when the rewrite rules below change

def prop = { String n, String dflt = null ->
    def v = binding.hasVariable(n) ? binding.getVariable(n) : null
    (v == null || v.toString().trim().isEmpty()) ? dflt : v.toString().trim()
}
def build = new File(project.build.directory)
def aapt = prop('aapt', 'aapt')
def frameworkRes = new File(prop('frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
def manifest = new File(prop('manifest', "${project.basedir}/src/main/AndroidManifest.xml"))
def resDirs = prop('resDirs', "${project.basedir}/src/main/res").split(',')*.trim().collect { new File(it) }.findAll { it.isDirectory() }
def genDir = new File(prop('genDir', "${build}/generated-sources/aapt"))
def apk = new File(prop('apk', "${build}/resources.ap_"))
def testConfigDir = new File(prop('testConfigDir', "${build}/generated-test-resources/robolectric"))
def extraPackages = (prop('extraPackages', '') ?: '').split(',')*.trim().findAll { it }
def maxResApi = prop('maxResApi', '29') as int
def aarRoot = new File(build, 'aar-res')
def manifestPackage = { File f -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).documentElement.getAttribute('package') }
def run = { List<String> cmd ->
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def text = p.inputStream.getText('UTF-8')
    [p.waitFor(), text]
}

if (!frameworkRes.isFile()) throw new IllegalStateException("no ${frameworkRes}: apt-get install android-framework-res")

// ---- 1. AAR resources -------------------------------------------------------------------
def aars = project.artifacts.findAll { it.type == 'aar' && it.scope in ['compile', 'runtime'] }
def stampKey = MessageDigest.getInstance('SHA-256').digest(
        ([NORMALIZER_VERSION, frameworkRes.path, maxResApi] + aars.collect { "${it.file} ${it.file.lastModified()}" }).join('\n').bytes).encodeHex().toString()
def stamp = new File(aarRoot, '.stamp')
def removedFile = new File(aarRoot, 'dropped-android-attrs.txt')   // "Styleable android:attr" lines
def libs = aars.collect { a -> [dir: new File(aarRoot, "${a.groupId}/${a.artifactId}"), id: "${a.groupId}:${a.artifactId}:${a.version}", file: a.file] }

if (!stamp.isFile() || stamp.text != stampKey) {
    aarRoot.deleteDir(); aarRoot.mkdirs()
    libs.each { l ->
        l.dir.mkdirs()
        new ZipFile(l.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory && (it.name == 'AndroidManifest.xml' || it.name.startsWith('res/')) }.each { e ->
                def f = new File(l.dir, e.name); f.parentFile.mkdirs()
                f.withOutputStream { os -> os << zip.getInputStream(e) }
            }
        }
        // resource dirs for APIs above the framework's (values-v31, color-v31, ...) use attrs/colors it lacks
        new File(l.dir, 'res').listFiles()?.findAll { d -> (d.name =~ /-v(\d+)$/).with { it.find() && (it.group(1) as int) > maxResApi } }*.deleteDir()
    }
    // android:attr names that the framework apk knows
    def (rc, dump) = run([aapt, 'dump', 'resources', frameworkRes.path])
    def fwAttrs = (dump =~ /spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+)/).collect { it[1] } as Set
    if (fwAttrs.size() < 1000) throw new IllegalStateException("could not list android attrs of ${frameworkRes}: ${dump.take(500)}")

    def xmlFiles = libs.collectMany { l -> def r = new File(l.dir, 'res'); def fs = []; if (r.isDirectory()) r.eachFileRecurse { if (it.name.endsWith('.xml')) fs << it }; fs }
    def macros = [:]
    xmlFiles.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        (f.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
    }
    def resolveMacro
    resolveMacro = { String v -> v.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> if (!macros.containsKey(n)) throw new IllegalStateException("unknown @macro/${n}"); resolveMacro(macros[n]) } }
    def dropped = [] as LinkedHashSet
    int rewritten = 0
    xmlFiles.each { f ->
        def s = f.getText('UTF-8'); def o = s
        if (s.contains('@macro/')) s = resolveMacro(s)                        // aapt2 macros: inline the value
        if (!f.parentFile.name.startsWith('values')) {
            s = s.replace('"@id/', '"@+id/')                                    // aapt1: no forward @id refs
        } else {
            s = s.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')   // drop <macro> definitions
            s = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')   // <id/> shorthand
            s = s.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            s = s.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*<\/dimen>/,        // fraction in <dimen>
                             '<item name="$1" type="dimen" format="fraction">$2</item>')
            // declare-styleable: no format= on android: attrs, no attr twice, no android: attr newer than the framework
            s = s.replaceAll(/(?s)(<declare-styleable\s+name="([^"]+)"[^>]*>)(.*?)(<\/declare-styleable>)/) { all, open, styleable, body, close ->
                def seen = [] as Set
                open + body.replaceAll(/<attr\b[^>]*\/>/) { tag ->
                    def name = (tag =~ /name="([^"]+)"/)[0][1]
                    if (name.startsWith('android:')) {
                        if (!fwAttrs.contains(name.substring(8))) { dropped << "${styleable} ${name}".toString(); return '' }
                        tag = tag.replaceAll(/\s+format="[^"]*"/, '')
                    }
                    seen.add(name) ? tag : ''
                } + close
            }
        }
        if (s != o) { f.setText(s, 'UTF-8'); rewritten++ }
    }
    removedFile.text = dropped.join('\n')
    log.info("aapt: extracted ${libs.size()} AARs, ${rewritten} res files rewritten for aapt1, ${dropped.size()} android: attrs dropped from styleables")
    stamp.text = stampKey
}
libs.each { l -> l.pkg = manifestPackage(new File(l.dir, 'AndroidManifest.xml')) }

// ---- 2. aapt package ------------------------------------------------------------------
genDir.deleteDir(); genDir.mkdirs(); apk.parentFile.mkdirs()
def appPkg = manifestPackage(manifest)
def pkgs = (libs*.pkg + extraPackages).unique() - appPkg
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path, '-I', frameworkRes.path, '-J', genDir.path, '-F', apk.path,
           '--output-text-symbols', build.path,
           '--max-res-version', maxResApi as String]      // app's own -v30+ dirs are skipped too
def assetsDir = new File(prop('assetsDir', "${project.basedir}/src/main/assets"))
if (assetsDir.isDirectory()) cmd += ['-A', assetsDir.path]
if (prop('minSdk')) cmd += ['--min-sdk-version', prop('minSdk')]
if (prop('targetSdk')) cmd += ['--target-sdk-version', prop('targetSdk')]
resDirs.each { cmd += ['-S', it.path] }
libs.findAll { new File(it.dir, 'res').isDirectory() }.each { l -> cmd += ['-S', new File(l.dir, 'res').path] }
// aapt --extra-packages writes the same R.java once per package and is slow with many (9 s for 46);
// rPackagesVia=copy (default) lets aapt write the app's R only and copies it to the other packages below.
def viaAapt = prop('rPackagesVia', 'copy') == 'aapt'
if (pkgs && viaAapt) cmd += ['--extra-packages', pkgs.join(':')]
new File(build, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def t0 = System.currentTimeMillis()
def (rc, out) = run(cmd)
if (rc != 0) {
    log.error(out)
    throw new IllegalStateException("aapt failed (${rc}); command in ${build}/aapt-command.txt")
}

// ---- 3. R.styleable: put back the android: attrs that aapt1 could not link ------------
def dropped = removedFile.isFile() ? removedFile.readLines().findAll { it }.collect { it.split(' ') } : []
if (dropped) {
    def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
    if (!androidAll) throw new IllegalStateException('org.robolectric:android-all is needed (scope provided) to patch R.styleable')
    def attrIds = [:]
    new URLClassLoader([androidAll.file.toURI().toURL()] as URL[], (ClassLoader) null).withCloseable { cl ->
        cl.loadClass('android.R$attr').fields.each { attrIds[it.name] = it.getInt(null) }
    }
    def byStyleable = dropped.groupBy { it[0] }
    genDir.eachFileRecurse { f ->
        if (f.name != 'R.java') return
        def src = f.getText('UTF-8')
        def allStyleables = (src =~ /public static final int\[\] ([A-Za-z0-9_]+) = \{/).collect { it[1] }
        byStyleable.each { styleable, pairs ->
            def arr = (src =~ /(?s)public static final int\[\] ${styleable} = \{(.*?)\};/)
            if (!arr.find()) return
            def oldIds = arr.group(1).split(',')*.trim().findAll { it }.collect { Long.decode(it) as int }
            def added = pairs.collect { it[1].substring(8) }.findAll { attrIds.containsKey(it) }
            def newIds = (oldIds + added.collect { attrIds[it] }).unique().sort { a, b -> Integer.compareUnsigned(a, b) }
            def newArr = "public static final int[] ${styleable} = {\n            " +
                    newIds.collect { String.format('0x%08x', it) }.join(', ') + '\n        };\n' +
                    added.collect { "        public static final int ${styleable}_android_${it} = ${newIds.indexOf(attrIds[it])};" }.join('\n')
            src = src.replace(arr.group(0), newArr)
            // re-index S_attr fields, but not those of another styleable named S_Something
            def others = allStyleables.findAll { it.startsWith(styleable + '_') }.collect { it.substring(styleable.length() + 1) + '_' }
            src = src.replaceAll(/public static final int ${styleable}_([A-Za-z0-9_]+) = (\d+);/) { all, attr, idx ->
                if (others.any { attr.startsWith(it) } || added.any { attr == 'android_' + it }) return all
                "public static final int ${styleable}_${attr} = ${newIds.indexOf(oldIds[idx as int])};"
            }
        }
        f.setText(src, 'UTF-8')
    }
}
// aapt1 writes ~2 MB of javadoc into every R.java; kotlinc and javac parse all of it. Drop it.
genDir.eachFileRecurse { f ->
    if (f.name == 'R.java') f.setText(f.getText('UTF-8').replaceAll(/(?s)\/\*\*.*?\*\//, '').replaceAll(/\n\s*\n/, '\n'), 'UTF-8')
}
if (!viaAapt) {
    def appR = new File(genDir, appPkg.replace('.', '/') + '/R.java').getText('UTF-8')
    pkgs.each { pkg ->
        def f = new File(genDir, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
        f.setText(appR.replaceFirst(/(?m)^package [A-Za-z0-9_.]+;/, "package ${pkg};"), 'UTF-8')
    }
}
log.info("aapt: R for ${pkgs.size() + 1} packages, ${apk.name} ${apk.length()} bytes in ${System.currentTimeMillis() - t0} ms" +
        (dropped ? ", ${dropped.size()} styleable attrs patched into R" : ''))

// ---- 4. Robolectric build-system properties --------------------------------------------
def cfg = new File(testConfigDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p['android_merged_manifest'] = manifest.absolutePath
p['android_resource_apk'] = apk.absolutePath
p['android_custom_package'] = prop('customPackage', appPkg)
cfg.withWriter('UTF-8') { w -> p.store(w, 'generated by AaptPackage.groovy') }
