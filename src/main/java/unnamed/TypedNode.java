package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class TypedNode extends Property {
   public final String name;
   public final int index;
   public DataType type;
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
   public DataType getType() {
      return this.type;
   }

   /**
    * name and type must be non-null. parent may be null and can be replaced later through
    * setParent.
    */
   public TypedNode(String name, int index, DataType type, Expression parent) {
      super();
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(type, "type");
      this.name = name;
      this.index = index;
      this.type = type;
      this.parent = parent;
   }

   @Override
   public void setParent(Expression parent) {
      this.parent = parent;
   }
}
