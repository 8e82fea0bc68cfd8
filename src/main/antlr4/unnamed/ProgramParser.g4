/*
 * The script and formula language: a small Kotlin with the calculator's operators (^ for powers,
 * x and / signs). The actions build the program through the Interpreter's builders; a formula is
 * the chain of its top-level expressions (appendExpression).
 * The generated classes go to package unnamed, named after this folder by antlr4-maven-plugin.
 */
parser grammar ProgramParser;

options {
    tokenVocab = ScriptLexer;
    superClass = ParseTree;
}

@members {
public Interpreter interpreter = new Interpreter(this);

// The kinds of when branches, as WhenStatement reads them.
static final int WHEN_EQUAL = 46, WHEN_ELSE = 72, WHEN_IS = 85, WHEN_IN = 86, WHEN_NOT_IS = 87, WHEN_NOT_IN = 88;

static boolean isInfix(String name) {
    return Expression.BinaryOperator.BITWISE_OPS.contains(name) || Expression.BinaryOperator.RANGE_OPS.contains(name);
}
}

compilationUnit
    : semis? (topLevelObject (semis topLevelObject)* semis?)? EOF
    ;

semis
    : (NL | SEMI)+
    ;

topLevelObject
    : declaration
    | assignment
    | loopStatement
    | x=expression { interpreter.appendExpression($x.e); }
    ;

statement
    : declaration
    | assignment
    | loopStatement
    | RETURN x=expression? { interpreter.addStatement(interpreter.createReturnStatement($x.ctx == null ? null : $x.e)); }
    | x=expression { interpreter.addStatement(interpreter.createExpressionStatement($x.e)); }
    ;

block
    : LCURL semis? (statement (semis statement)* semis?)? RCURL
    ;

controlBody
    : NL* (block | statement)
    ;

// ---- declarations

declaration
    : classDeclaration
    | functionDeclaration
    | propertyDeclaration
    ;

modifiers returns [ParseTree.Modifiers node = new ParseTree.Modifiers()]
    : ( PUBLIC { $node.flags |= 1; }
      | PROTECTED { $node.flags |= 2; }
      | PRIVATE { $node.flags |= 4; }
      | INTERNAL { $node.flags |= 8; }
      | FINAL { $node.flags |= 16; }
      )*
    ;

classDeclaration
    : modifiers CLASS n=simpleName { interpreter.beginScriptClass($n.text); }
      (NL* LCURL semis? ((functionDeclaration | propertyDeclaration) (semis (functionDeclaration | propertyDeclaration))* semis?)? RCURL)?
      { interpreter.endClass(); }
    ;

functionDeclaration
    : m=modifiers FUN (r=typeRef DOT)? n=simpleName
      { interpreter.beginFunction($n.text, $m.node, $r.ctx == null ? null : new ParseTree.TypeRef($r.type)); }
      LPAREN (parameter (COMMA parameter)*)? RPAREN (COLON t=typeRef)?
      {
        // A function with an expression body and no declared type returns Any.
        interpreter.setReturnType($t.ctx != null ? new ParseTree.TypeDecl($t.type) : _input.LA(1) == ASSIGN ? new ParseTree.TypeDecl(null) : null);
        interpreter.endFunctionSig();
      }
      ( NL* block
      | ASSIGN NL* x=expression { interpreter.addStatement(interpreter.createReturnStatement($x.e)); }
      )
      { interpreter.endFunction(); }
    ;

parameter
    : n=simpleName COLON t=typeRef (ASSIGN d=expression)?
      { interpreter.declareVariable($n.text, $t.type, $d.ctx == null ? null : $d.e); }
    ;

propertyDeclaration
    locals [ParseTree.ForVar forVar = null, DataType receiver = null]
    : m=modifiers (VAL | VAR) (r=typeRef DOT { $receiver = $r.type; })?
      ( v=variableDef { $forVar = new ParseTree.ForVar($v.def); } | vl=varList )
      (ASSIGN NL* init=expression)?
      ( (NL* accessor[$m.node, $receiver, $v.ctx == null ? null : $v.def, $forVar])+
      | {
          interpreter.declareVariables($forVar, $vl.ctx == null ? null : $vl.node, $m.node,
              $init.ctx == null ? null : new ParseTree.ConditionNode($init.e), null, null, null, null);
        }
      )
    ;

// A getter or a setter; declareVariables with a block or body node closes the accessor.
accessor[ParseTree.Modifiers m, DataType receiver, Interpreter.VariableDef def, ParseTree.ForVar forVar]
    : GET LPAREN RPAREN { interpreter.beginPropertyFunction($receiver, $def); }
      ( NL* block { interpreter.declareVariables($forVar, null, $m, null, new ParseTree.BlockNode(), null, null, null); }
      | ASSIGN NL* x=expression
        {
          interpreter.addStatement(interpreter.createReturnStatement($x.e));
          interpreter.declareVariables($forVar, null, $m, null, null, null, new ParseTree.BodyNode(), null);
        }
      )
    | SET LPAREN p=simpleName RPAREN { interpreter.beginPropertySetter($receiver, $def, $p.text); }
      ( NL* block { interpreter.declareVariables($forVar, null, $m, null, null, new ParseTree.BlockNode(), null, null); }
      | ASSIGN NL* x=expression
        {
          interpreter.addStatement(interpreter.createExpressionStatement($x.e));
          interpreter.declareVariables($forVar, null, $m, null, null, null, null, new ParseTree.BodyNode());
        }
      )
    ;

variableDef returns [Interpreter.VariableDef def]
    : n=simpleName (COLON t=typeRef)?
      { $def = new Interpreter.VariableDef($n.text, $t.ctx == null ? null : new ParseTree.TypeDecl($t.type)); }
    ;

varList returns [ParseTree.VarList node = new ParseTree.VarList()]
    : LPAREN v=variableDef { $node.vars.add($v.def); } (COMMA v=variableDef { $node.vars.add($v.def); })* RPAREN
    ;

typeRef returns [DataType type]
    : n=simpleName (LANGLE typeRef (COMMA typeRef)* RANGLE)? QUEST? { $type = DataType.forName($n.text); }
    ;

simpleName
    : IDENT | GET | SET
    ;

// ---- statements

assignment
    : t=postfixExpression op=(ASSIGN | ADD_ASSIGN | SUB_ASSIGN | MULT_ASSIGN | DIV_ASSIGN | MOD_ASSIGN) NL* v=expression
      { interpreter.addStatement(interpreter.createAssignment($t.e, $v.e, $op.type)); }
    ;

loopStatement
    : FOR LPAREN (v=variableDef | vl=varList) IN c=expression RPAREN
      {
        interpreter.beginForLoop($v.ctx == null ? null : new ParseTree.ForVar($v.def),
            $vl.ctx == null ? null : $vl.node, $c.e);
      }
      controlBody { interpreter.addStatement(interpreter.popStatement()); }
    | WHILE LPAREN c=expression RPAREN { interpreter.beginWhileLoop($c.e, true); }
      controlBody { interpreter.addStatement(interpreter.popStatement()); }
    | DO { interpreter.beginWhileLoop(null, false); } controlBody NL* WHILE LPAREN c=expression RPAREN
      { interpreter.addStatement(interpreter.applyDoWhileCondition(interpreter.popStatement(), $c.e)); }
    ;

// ---- expressions, from the loosest binding to the tightest

expression returns [Expression e]
    : l=conjunction { $e = $l.e; } (DISJ NL* r=conjunction { $e = new Expression.Or($e, $r.e); })*
    ;

conjunction returns [Expression e]
    : l=equality { $e = $l.e; } (CONJ NL* r=equality { $e = new Expression.And($e, $r.e); })*
    ;

equality returns [Expression e]
    : l=comparison { $e = $l.e; }
      (op=(EQEQ | EQEQEQ | EXCL_EQ | EXCL_EQEQ) NL* r=comparison { $e = interpreter.createEquality($e, $op.type, $r.e); })*
    ;

comparison returns [Expression e]
    : l=infixCall { $e = $l.e; }
      (op=(LANGLE | RANGLE | LE | GE) NL* r=infixCall { $e = interpreter.createRelational($e, $op.type, $r.e); })*
    ;

// and, or, xor, shl, shr, ushr and downTo between two operands.
infixCall returns [Expression e]
    : l=rangeExpression { $e = $l.e; }
      ({isInfix(_input.LT(1).getText())}? op=IDENT NL* r=rangeExpression { $e = new Expression.BinaryOperator($e, $op.text, $r.e); })*
    ;

rangeExpression returns [Expression e]
    : l=additive { $e = $l.e; } (RANGE NL* r=additive { $e = new Expression.BinaryOperator($e, "..", $r.e); })*
    ;

additive returns [Expression e]
    : l=multiplicative { $e = $l.e; }
      (op=(ADD | SUB) NL* r=multiplicative { $e = interpreter.createAdditive($e, $op.type, $r.e); })*
    ;

multiplicative returns [Expression e]
    : l=asExpression { $e = $l.e; }
      (op=(MULT | DIV | MOD) NL* r=asExpression { $e = interpreter.createMultiplicative($e, $op.type, $r.e); })*
    ;

asExpression returns [Expression e]
    : x=prefixExpression { $e = $x.e; } (AS t=typeRef { $e = new Expression.Cast($e, $t.type); })*
    ;

// Unary minus binds looser than ^, so -2^2 is -(2^2).
prefixExpression returns [Expression e]
    : op=(SUB | ADD | EXCL | INCR | DECR) x=prefixExpression { $e = interpreter.applyPrefix(new ParseTree.PrefixOp($op), $x.e); }
    | p=powerExpression { $e = $p.e; }
    ;

// ^ is right-associative: 2^3^2 is 2^(3^2).
powerExpression returns [Expression e]
    : b=postfixExpression { $e = $b.e; } (CARET x=prefixExpression { $e = new Expression.RaiseToPower($e, $x.e); })?
    ;

// A member that is not a property leaves its name in the buffer for the call that follows.
postfixExpression returns [Expression e]
    locals [StringBuffer name = null]
    : p=primary { $e = $p.e; }
      ( LPAREN a=arguments RPAREN { $e = interpreter.functionCall($ctx, $e, $name, $a.list); $name = null; }
      | LSQUARE a=arguments RSQUARE { $e = interpreter.createArrayAccess($e, $a.list); }
      | DOT n=simpleName
        {
          $name = new StringBuffer();
          Expression member = interpreter.memberAccess($e, $name, $n.text);
          if (member != null) { $e = member; $name = null; }
        }
      | op=(INCR | DECR) { $e = interpreter.createPostfix($e, $op.type); }
      )*
      { if ($name != null) throw new RuntimeException("unknown property " + $name); }
    ;

arguments returns [List<Expression> list = new ArrayList<Expression>()]
    : NL* (x=expression { $list.add($x.e); } NL* (COMMA NL* x=expression { $list.add($x.e); } NL*)*)?
    ;

primary returns [Expression e]
    : LPAREN NL* x=expression NL* RPAREN { $e = $x.e; }
    | n=(NUMBER | HEX_NUMBER) { $e = interpreter.parseNumber($n.text); }
    | s=STRING { $e = interpreter.createStringLiteral($s.text); }
    | TRUE { $e = new Expression.NamedConstant(Expression.ConstantName.True); }
    | FALSE { $e = new Expression.NamedConstant(Expression.ConstantName.False); }
    | THIS { $e = interpreter.ownerExpression(); }
    | n=IDENT { $e = interpreter.createVariableExpression($n.text); }
    | i=ifExpression { $e = $i.e; }
    | w=whenExpression { $e = $w.e; }
    ;

ifExpression returns [Expression e]
    : IF LPAREN c=expression RPAREN { interpreter.beginIf($c.e); } controlBody
      (NL* ELSE { interpreter.applyElse(interpreter.popExpression()); } controlBody)?
      { $e = interpreter.popExpression(); }
    ;

// A when without a subject runs the first branch whose condition is true.
whenExpression returns [Expression e]
    : WHEN (LPAREN s=expression RPAREN)?
      {
        interpreter.beginWhen(new ParseTree.ConditionNode($s.ctx != null ? $s.e
            : new Expression.NamedConstant(Expression.ConstantName.True)));
      }
      NL* LCURL semis? (whenEntry semis?)* RCURL
      { $e = interpreter.popExpression(); }
    ;

whenEntry
    : whenCondition (COMMA NL* whenCondition)* NL* ARROW controlBody { interpreter.endWhenBranch(); }
    | ELSE { interpreter.addWhenCase(WHEN_ELSE, null); } NL* ARROW controlBody { interpreter.endWhenBranch(); }
    ;

whenCondition
    : x=expression { interpreter.addWhenCase(WHEN_EQUAL, $x.e); }
    | IN x=expression { interpreter.addWhenCase(WHEN_IN, $x.e); }
    | EXCL IN x=expression { interpreter.addWhenCase(WHEN_NOT_IN, $x.e); }
    | IS t=typeRef { interpreter.addWhenTypeCase(WHEN_IS, $t.type); }
    | EXCL IS t=typeRef { interpreter.addWhenTypeCase(WHEN_NOT_IS, $t.type); }
    ;
