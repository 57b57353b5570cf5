// Stand-in for Fleet's fleet.frontend.lang.quoteHandler (quote handlers of the auto-close-quote assist; host features, kept plain).
package fleet.frontend.lang.quoteHandler

interface QuoteHandler

class SingleTokenAstQuoteHandler(val tokenType: Any, val quote: String) : QuoteHandler

class MultilineLiteralWithQuoteTokensAstQuoteHandler(val literalType: Any, val openQuote: Any, val closeQuote: Any) : QuoteHandler

class PlainTextQuoteHandlerInASTToken(val tokenTypes: List<Any>) : QuoteHandler
