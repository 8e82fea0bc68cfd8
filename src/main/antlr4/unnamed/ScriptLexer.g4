/*
 * Tokens of the script and formula language. The tokens block fixes the token types: the
 * Interpreter reads 19 (-), 21 (++), 22 (--) and 25 (!) from a prefix operator's token, and the
 * operator codes its builders take are the types of the tokens below (15-19, 27-32, 39-47), so a
 * parser action passes $op.type. The names in the tokens block that no rule matches only hold
 * their place.
 * The generated classes go to package unnamed, named after this folder by antlr4-maven-plugin.
 */
lexer grammar ScriptLexer;

tokens {
    WS, COMMENT, NL, DOT, COMMA, LPAREN, RPAREN, LSQUARE, RSQUARE, LCURL, RCURL, CARET, RANGE, ARROW,
    MULT, MOD, DIV, ADD, SUB, COLONCOLON, INCR, DECR, CONJ, DISJ, EXCL, COLON,
    ASSIGN, ADD_ASSIGN, SUB_ASSIGN, MULT_ASSIGN, DIV_ASSIGN, MOD_ASSIGN,
    SEMI, QUEST, UNUSED_35, UNUSED_36, UNUSED_37, UNUSED_38,
    LANGLE, RANGLE, GE, LE, EXCL_EQ, EXCL_EQEQ, UNUSED_45, EQEQ, EQEQEQ
}

WS: [ \t\r\u00A0]+ -> skip;
COMMENT: ('//' ~[\r\n]* | '/*' .*? '*/') -> skip;
NL: '\n';
DOT: '.';
COMMA: ',';
LPAREN: '(';
RPAREN: ')';
LSQUARE: '[';
RSQUARE: ']';
LCURL: '{';
RCURL: '}';
CARET: '^';
RANGE: '..';
ARROW: '->';
MULT: '*' | '\u00D7';
MOD: '%';
DIV: '/' | '\u00F7';
ADD: '+';
SUB: '-' | '\u2212';
INCR: '++';
DECR: '--';
CONJ: '&&';
DISJ: '||';
EXCL: '!';
COLON: ':';
ASSIGN: '=';
ADD_ASSIGN: '+=';
SUB_ASSIGN: '-=';
MULT_ASSIGN: '*=';
DIV_ASSIGN: '/=';
MOD_ASSIGN: '%=';
SEMI: ';';
QUEST: '?';
LANGLE: '<';
RANGLE: '>';
GE: '>=';
LE: '<=';
EXCL_EQ: '!=';
EXCL_EQEQ: '!==';
EQEQ: '==';
EQEQEQ: '===';

CLASS: 'class';
FUN: 'fun';
VAL: 'val';
VAR: 'var';
GET: 'get';
SET: 'set';
IF: 'if';
ELSE: 'else';
WHEN: 'when';
FOR: 'for';
WHILE: 'while';
DO: 'do';
RETURN: 'return';
IN: 'in';
IS: 'is';
AS: 'as';
THIS: 'this';
TRUE: 'true';
FALSE: 'false';
PUBLIC: 'public';
PROTECTED: 'protected';
PRIVATE: 'private';
INTERNAL: 'internal';
FINAL: 'final';

// In hex mode a number may go on with hex digits: "1F" is one token, read in base 16.
HEX_NUMBER: [0-9] [0-9a-fA-F]* {Interpreter.Companion.getDefaultRadix() == 16}?;
// No trailing '.', so that 1..10 is a range. In hex mode E is a digit, never an exponent.
NUMBER: ([0-9]+ ('.' [0-9]+)? | '.' [0-9]+) ([eE] {Interpreter.Companion.getDefaultRadix() != 16}? [+-]? [0-9]+)?;
STRING: '"' (~["\\\r\n] | '\\' .)* '"';
// The square root sign is the name of a function on its own.
IDENT: [\p{L}_] [\p{L}\p{Nd}_]* | '\u221A';
// Any other character reaches the parser, which reports it as a syntax error.
ERROR_CHAR: .;
