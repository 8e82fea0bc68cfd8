package unnamed

/** The context the parser hands to Interpreter.functionCall: any rule's context. */
typealias CallContext = org.antlr.v4.runtime.ParserRuleContext
