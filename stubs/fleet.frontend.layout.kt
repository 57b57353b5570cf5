// Stand-in for Fleet's window layout (fleet.frontend.layout): windows and how a view is shown in one.
package fleet.frontend.layout

class WindowEntity

data class ShowOpts(val windowEntity: WindowEntity?)
