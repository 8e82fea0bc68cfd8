/*
 * getBlock is where the parser puts new statements of the enclosing construct.
 */
package unnamed;

/**
 * A construct that owns the block the parser is filling: if, when, loops, functions and property
 * accessors.
 */
public interface Conditional {
    Block getBlock();
}
