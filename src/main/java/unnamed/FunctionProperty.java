package unnamed;

/** A property whose value comes from accessor functions; builtin classes accept these. */
public abstract class FunctionProperty extends Property implements PropertyDef {
}
