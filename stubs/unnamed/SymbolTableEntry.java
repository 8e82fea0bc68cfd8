// Stand-in for the symbol table entry that a node is evaluated for, from a library that is not known; nothing calls its members, so none are written.
package unnamed;

public interface SymbolTableEntry {
}
