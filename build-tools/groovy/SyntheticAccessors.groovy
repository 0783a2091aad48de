// Alternative to the Kotlin Android Extensions compiler plugin (profile generated-synthetics):
// writes Kotlin source with the same import paths as kotlinx.android.synthetic, from the layouts.
//   kotlinx.android.synthetic.<variant>.<layout>       : Activity, Fragment (androidx + android.app), Dialog
//   kotlinx.android.synthetic.<variant>.<layout>.view  : View
// Differences to the plugin: no view cache (findViewById on every access), no
// clearFindViewByIdCache(), no LayoutContainer receivers, types are non-null (the plugin's were
// platform types: a missing view fails on access here, on use there; but a fragment without its
// view gives null, as there, so `?.` skips).
// Properties: resDirs (comma list), rPackage, outDir, variant (default main), sourcesDir (optional:
// only layouts imported there). Binding: project, log.
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

def prop = { String n, String dflt = null ->
    def v = binding.hasVariable(n) ? binding.getVariable(n) : null
    (v == null || v.toString().trim().isEmpty()) ? dflt : v.toString().trim()
}
def resDirs = prop('resDirs', "${project.basedir}/src/main/res").split(',')*.trim().collect { new File(it) }
def rPackage = prop('rPackage')
def outDir = new File(prop('outDir', "${project.build.directory}/generated-sources/synthetic"))
def variant = prop('variant', 'main')
// only the layouts that the compiled sources import (a layout may name views of classes not in the build)
def sourcesDir = prop('sourcesDir') ? new File(prop('sourcesDir')) : null
def used = null
if (sourcesDir?.isDirectory()) {
    used = [] as Set
    sourcesDir.eachFileRecurse { f ->
        if (f.name.endsWith('.kt')) (f.getText('UTF-8') =~ /import kotlinx\.android\.synthetic\.${variant}\.([A-Za-z0-9_]+)/).each { used << it[1] }
    }
}
def ANDROID_NS = 'http://schemas.android.com/apk/res/android'
def VIEW_PKG = ['View', 'ViewGroup', 'ViewStub', 'TextureView', 'SurfaceView'] as Set
def WEBKIT = ['WebView'] as Set

def typeOf = { Element e ->
    def tag = e.tagName
    if (tag == 'view') tag = e.getAttribute('class')
    if (tag == 'include' || tag == 'merge' || tag == 'fragment' || tag == 'requestFocus' || tag == 'tag') return 'android.view.View'
    if (tag.contains('.')) return tag
    if (VIEW_PKG.contains(tag)) return "android.view.${tag}"
    if (WEBKIT.contains(tag)) return "android.webkit.${tag}"
    return "android.widget.${tag}"
}
// layout name -> [id: type]; later res dirs and qualifiers (layout-land, ...) add ids, first type wins
def layouts = new TreeMap<String, Map<String, String>>()
resDirs.findAll { it.isDirectory() }.each { res ->
    res.listFiles().findAll { it.isDirectory() && (it.name == 'layout' || it.name.startsWith('layout-')) }.sort { it.name }.each { dir ->
        dir.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
            def ids = layouts.computeIfAbsent(f.name[0..-5]) { new TreeMap<String, String>() }
            def dbf = DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
            def all = dbf.newDocumentBuilder().parse(f).getElementsByTagName('*')
            for (int i = 0; i < all.length; i++) {
                def e = (Element) all.item(i)
                def id = e.getAttributeNS(ANDROID_NS, 'id')
                def m = id =~ /^@\+?id\/([A-Za-z0-9_]+)$/
                if (m.find()) ids.putIfAbsent(m.group(1), typeOf(e))
            }
        }
    }
}
outDir.deleteDir()
int props = 0
layouts.findAll { layout, ids -> used == null || used.contains(layout) }.each { layout, ids ->
    def pkg = "kotlinx.android.synthetic.${variant}.${layout}"
    def receivers = [
        'android.app.Activity'          : { id, t -> "findViewById<android.view.View>(R.id.${id}) as ${t}" },
        'androidx.fragment.app.Fragment': { id, t -> "orNull(view?.findViewById<android.view.View>(R.id.${id}))" },
        'android.app.Fragment'          : { id, t -> "view!!.findViewById<android.view.View>(R.id.${id}) as ${t}" },
        'android.app.Dialog'            : { id, t -> "findViewById<android.view.View>(R.id.${id}) as ${t}" },
    ]
    def body = new StringBuilder("@file:Suppress(\"DEPRECATION\", \"UNCHECKED_CAST\")\npackage ${pkg}\n\nimport ${rPackage}.R\n\n@PublishedApi internal fun <T> orNull(v: android.view.View?): T = v as T\n\n")
    def view = new StringBuilder("@file:Suppress(\"DEPRECATION\", \"UNCHECKED_CAST\")\npackage ${pkg}.view\n\nimport ${rPackage}.R\n\n")
    ids.each { id, type ->
        receivers.each { recv, expr -> body << "inline val ${recv}.${id}: ${type}\n    get() = ${expr(id, type)}\n" }
        view << "inline val android.view.View.${id}: ${type}\n    get() = findViewById<android.view.View>(R.id.${id}) as ${type}\n"
        props++
    }
    def dir = new File(outDir, pkg.replace('.', '/')); dir.mkdirs()
    new File(dir, "${layout}.kt").text = body.toString()
    new File(dir, 'view').mkdirs()
    new File(dir, "view/${layout}.kt").text = view.toString()
}
log.info("synthetic accessors: ${props} ids from ${layouts.size()} layouts into ${outDir}")
