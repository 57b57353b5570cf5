package fleet.language.javascript.formater

import boringFormatter.breaker.SpacerRulesBuilder
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.language.xml.typeIn

internal object BeforeLBraceSpaceRule : (SpacerRulesBuilder.RuleBuilder) -> Unit {
    override fun invoke(rule: SpacerRulesBuilder.RuleBuilder) {
        // Right side starts with '{' and the left side does not end with an opening/closing bracket-like token
        rule.on { L, R ->
            R.lToken()?.type == JSTokenTypes.LBRACE && !(L.rToken().typeIn(JSTokenTypes.XML_LBRACE,
                                                                         JSTokenTypes.RBRACE,
                                                                         JSTokenTypes.XML_RBRACE,
                                                                         JSTokenTypes.DOLLAR,
                                                                         JSTokenTypes.LPAR,
                                                                         JSTokenTypes.LBRACKET))
        }
    }
}
