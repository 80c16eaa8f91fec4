// Stand-in for Flex Builder's code-model definition: anything declared in ActionScript (a class, a
// function, a variable). Callers only pass it on to ASDefinition.
package com.adobe.flexbuilder.codemodel.definitions;

public interface IDefinition {
}
