// Stand-in for Minecraft (the host): namespaced ids and registry keys.
package net.minecraft.resources

data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        fun fromNamespaceAndPath(namespace: String, path: String) = ResourceLocation(namespace, path)
    }
}

class ResourceKey<T>(val location: ResourceLocation)
