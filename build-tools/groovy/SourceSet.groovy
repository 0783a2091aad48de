// Run by gmavenplus-plugin (goal execute) in the app module, phase generate-sources.
// Copies the app's source files that are in the build into ${outDir}: those matched by the
// patterns of ${listFile} (one per line, relative to ${srcDir}; '**' any folders, '*' any name
// part; a line starting with '!' takes files out again; '#' starts a comment), and adds every
// folder under ${stubsDir} but server/ (the stand-ins) as a source root.
// Binding: project, log.
def src = new File(srcDir)
def out = new File(outDir)
def toRegex = { String glob ->
    '^' + glob.split(/\*\*\//, -1).collect { part ->
        part.split(/\*\*/, -1).collect { p -> p.split(/\*/, -1).collect { java.util.regex.Pattern.quote(it) }.join('[^/]*') }.join('.*')
    }.join('(?:.*/)?') + '$'
}
def includes = [], excludes = []
new File(listFile).readLines()*.trim().findAll { it && !it.startsWith('#') }.each { line ->
    if (line.startsWith('!')) excludes << toRegex(line.substring(1).trim()) else includes << toRegex(line)
}
out.deleteDir(); out.mkdirs()
int n = 0
src.eachFileRecurse { f ->
    if (!f.isFile()) return
    def rel = src.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (includes.any { rel ==~ it } && !excludes.any { rel ==~ it }) {
        def t = new File(out, rel); t.parentFile.mkdirs(); t.bytes = f.bytes; n++
    }
}
def stubs = new File(stubsDir)
stubs.listFiles()?.findAll { it.isDirectory() && it.name != 'server' }?.sort { it.name }?.each { project.addCompileSourceRoot(it.absolutePath) }
log.info("source set: ${n} files from ${src} into ${out}")
