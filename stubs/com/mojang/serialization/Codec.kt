// Stand-in for DataFixerUpper: the codec an attachment is saved with; saving is the host's work.
package com.mojang.serialization

interface Codec<A> {
    companion object {
        val INT: Codec<Int> = object : Codec<Int> {}
    }
}
