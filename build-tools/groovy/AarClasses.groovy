// Run by gmavenplus-plugin (goal execute) in an AAR bridge module.
// Copies the classes of every resolved AAR (classes.jar and libs/*.jar inside it) into
// ${project.build.outputDirectory}, so that the module's jar carries them.
// Binding: project (MavenProject), log; optional property aarScopes (default compile,runtime):
// AARs of other scopes (e.g. provided: already bridged by another module) are skipped.
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

def out = new File(project.build.outputDirectory)
out.mkdirs()
def skip = { String n -> n == 'META-INF/MANIFEST.MF' || n.endsWith('module-info.class') || n.endsWith('/') }
int aars = 0, files = 0
def scopes = ((binding.hasVariable('aarScopes') ? aarScopes : null) ?: 'compile,runtime').split(',')*.trim()
project.artifacts.findAll { it.type == 'aar' && it.scope in scopes }.sort { it.id }.each { a ->
    aars++
    new ZipFile(a.file).withCloseable { zip ->
        zip.entries().findAll { e -> e.name == 'classes.jar' || (e.name.startsWith('libs/') && e.name.endsWith('.jar')) }.each { jarEntry ->
            new ZipInputStream(zip.getInputStream(jarEntry)).withCloseable { zin ->
                def e
                while ((e = zin.nextEntry) != null) {
                    if (e.isDirectory() || skip(e.name)) continue
                    def f = new File(out, e.name)
                    f.parentFile.mkdirs()
                    f.withOutputStream { os -> os << zin }
                    files++
                }
            }
        }
    }
}
log.info("AAR bridge: ${files} files from ${aars} AARs into ${out}")
