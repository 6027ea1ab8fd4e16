/* Stand-in for the FMOD Studio library: it only has to load. */
