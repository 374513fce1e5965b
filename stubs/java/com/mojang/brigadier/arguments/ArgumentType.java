// Stand-in for Mojang's Brigadier (not served here): parses one argument.
// Simplified: parses a single space-free token, not a StringReader as real Brigadier does.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}
