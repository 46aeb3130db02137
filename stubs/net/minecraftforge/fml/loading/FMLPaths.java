// Stand-in for Forge 47 (the host, not served here): only the members the mod calls, plus what the host sets.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** The config folder of the game folder "run" in the folder the host runs in, created if missing. */
    public Path get() {
        try {
            return Files.createDirectories(Path.of("run", "config").toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
