package unnamed;

public class TypedNode extends Property {
   public final String name;
   public final int index;
   public MetaClass type;
   public Expression parent;

   @Override
   public int getIndex() {
      return this.index;
   }

   @Override
   public Expression getParent() {
      return this.parent;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public MetaClass getType() {
      return this.type;
   }

   /**
    * name and type must be non-null. parent may be null and can be replaced later through
    * setParent.
    */
   public TypedNode(String name, int index, MetaClass type, Expression parent) {
      super();
      KotlinIntrinsics.checkNotNullParameter(name, "name");
      KotlinIntrinsics.checkNotNullParameter(type, "type");
      this.name = name;
      this.index = index;
      this.type = type;
      this.parent = parent;
   }

   @Override
   public void setParent(Expression parent) {
      this.parent = parent;
   }

   // Default-argument constructor: bit 8 of the mask leaves the parent unset.
   public TypedNode(String name, int index, MetaClass type, Expression parent, int defaultMask, DefaultArgMarker marker) {
      // Other mask bits are ignored. name, index and type are always passed through.
      this(name, index, type, (defaultMask & 8) != 0 ? null : parent);
   }
}
