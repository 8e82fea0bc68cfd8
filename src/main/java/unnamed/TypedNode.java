/*
 * Property node with a fixed name and flag word, plus a type and an initializer that the getters
 * return as stored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class TypedNode extends Property {
   public final String name;
   public final int flags;
   /**
    * Not final, unlike name and flags, though the constructor is its only writer here.
    */
   public DataType type;
   public Expression initExpr;

   @Override
   public int getFlags() {
      return this.flags;
   }

   @Override
   public Expression getInitExpr() {
      return this.initExpr;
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
    * name and type must be non-null. initExpr may be null and can be replaced later through
    * setInitExpr.
    */
   public TypedNode(String name, int flags, DataType type, Expression initExpr) {
      // The checks run after super(), so a null name or type throws, naming the parameter, before
      // any field is set.
      super();
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(type, "type");
      this.name = name;
      this.flags = flags;
      this.type = type;
      this.initExpr = initExpr;
   }

   @Override
   public void setInitExpr(Expression initExpr) {
      this.initExpr = initExpr;
   }
}
