// Stand-in for two minified result types of an unknown library (not served here): a value-less result and a result carrying data.
package unnamed

object EmptyResult

class UnitResult<out T>(val data: T)
