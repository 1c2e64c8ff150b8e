/* Stand-in: an empty native library, built as libvlcjni, libencode and libgame, so that
   AppInitializer.loadNativeLibs can load them; the engines themselves are not rebuilt. */
