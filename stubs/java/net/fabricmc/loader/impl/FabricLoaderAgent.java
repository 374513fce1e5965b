// Stand-in for Fabric Loader (not served here): Java agent that applies mod mixins and runs entrypoints.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.mixin.StandInMixinService;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.MixinService;

public final class FabricLoaderAgent {
    private FabricLoaderAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        List<JsonObject> mods = readModJsons(loader);

        // Mixin: bootstrap, add each mod's configs, move to the DEFAULT phase
        MixinBootstrap.init();
        for (JsonObject mod : mods) {
            // Fabric Loader also accepts object entries naming a config and an environment; this
            // stub skips those and adds every string entry on either side.
            for (String config : strings(mod.get("mixins"))) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        StandInMixinService service = (StandInMixinService) MixinService.getService();
        IMixinTransformer transformer = service.internal(IMixinTransformerFactory.class).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader cl, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                // Fabric Loader passes all classes through Mixin; here only classes under
                // net/minecraft/ and galreren/ are transformed, so mixins into other packages do
                // not apply.
                if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("galreren/"))) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // Instrumentation drops exceptions silently, so report them here
                    t.printStackTrace();
                    return null;
                }
            }
        });

        // Entrypoints: every "main", then every "client"
        for (JsonObject mod : mods) {
            for (String name : entrypoints(mod, "main")) {
                ((ModInitializer) create(name, loader)).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            // Fabric Loader runs client entrypoints only on the client and also accepts object
            // entries and Class::member references; here every listed class is constructed.
            for (String name : entrypoints(mod, "client")) {
                ((ClientModInitializer) create(name, loader)).onInitializeClient();
            }
        }
    }

    private static List<JsonObject> readModJsons(ClassLoader loader) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new JsonParser().parse(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        JsonElement all = mod.get("entrypoints");
        return all != null && all.isJsonObject() ? strings(all.getAsJsonObject().get(kind)) : List.of();
    }

    // String entries of a JSON array (anything else is skipped)
    private static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement e : (JsonArray) element) {
                if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    private static Object create(String className, ClassLoader loader) throws Exception {
        return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
    }
}
