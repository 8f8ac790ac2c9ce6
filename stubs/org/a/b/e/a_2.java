// Stand-in for the level match filter of an obfuscated log4j 1.x the code names org.a.b.e.a_2
// (iy: the level to match, ct: accept or deny on a match): reload4j's
// org.apache.log4j.varia.LevelMatchFilter does the work.
package org.a.b.e;

import org.apache.log4j.varia.LevelMatchFilter;

public class a_2 extends LevelMatchFilter {
    public void iy(String level) {
        setLevelToMatch(level);
    }

    public void ct(boolean acceptOnMatch) {
        setAcceptOnMatch(acceptOnMatch);
    }
}
