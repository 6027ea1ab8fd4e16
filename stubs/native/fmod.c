/* Stand-in for the FMOD audio engine library: it only has to load. */
