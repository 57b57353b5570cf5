// Stand-in for Fleet's fleet.frontend.editor.editorconfig: the .editorconfig settings of a file (none are read here).
package fleet.frontend.editor.editorconfig

class EditorConfigs
