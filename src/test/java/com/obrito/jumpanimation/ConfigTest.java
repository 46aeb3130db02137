/*
 * Checks how the mod reads and writes its config file, running each read in a separate JVM.
 * readInFork starts ConfigTest.main with the test classpath in a temporary working folder and
 * parses the JSON it prints. A missing file must be created with the defaults, pretty-printed, and
 * a file's own values must override just their keys. An empty or malformed file must leave every
 * default in force and the file untouched.
 */
package com.obrito.jumpanimation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config is read once a process, so each read runs in a JVM of its own, in a game folder of its own. */
class ConfigTest {

    /**
     * Gson tree of a freshly built config, so the expected values follow whatever the field
     * initialisers hold.
     */
    private static final JsonElement DEFAULTS = new Gson().toJsonTree(new JumpAnimationConfig());

    @TempDir
    Path folder;

    /** The forked JVM: prints the config the mod reads. */
    public static void main(String[] args) {
        System.out.print(new Gson().toJson(JumpAnimationConfig.getConfig()));
    }

    private JsonObject readInFork() throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ConfigTest.class.getName())
                .directory(folder.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Stderr goes to the test's own output; a non-zero exit fails the test before parsing.
        String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor());
        return JsonParser.parseString(printed).getAsJsonObject();
    }

    private Path file() {
        // Resolved against the fork's working folder, where the mod is expected to put its config.
        return folder.resolve("run/config/JumpAnimationConfig.json");
    }

    @Test
    void missingFileIsWrittenWithDefaultsAndAFilesValuesAreUsed() throws Exception {
        assertEquals(DEFAULTS, readInFork());
        String written = Files.readString(file());
        assertEquals(DEFAULTS, JsonParser.parseString(written));
        assertTrue(written.contains("\n  \"fallSpeedPenalty\": true,"));

        Files.writeString(file(), "{\"fallSlowdownDurationTicks\": 5, \"enableFallAnimation\": false}");
        JsonObject expected = DEFAULTS.deepCopy().getAsJsonObject();
        expected.addProperty("fallSlowdownDurationTicks", 5);
        expected.addProperty("enableFallAnimation", false);
        assertEquals(expected, readInFork());
    }

    @Test
    void emptyOrMalformedFileKeepsEveryDefaultAndIsNotRewritten() throws Exception {
        // No fork has run yet, so the folder must be made before writing.
        Files.createDirectories(file().getParent());
        // An empty file and one cut off mid-object.
        for (String content : new String[] {"", "{\"fallSlowdownDurationTicks\": 5,"}) {
            Files.writeString(file(), content);
            assertEquals(DEFAULTS, readInFork());
            assertEquals(content, Files.readString(file()));
        }
    }
}
