/*
 * Checks GameTurnHandler's rule methods directly, with no table, on one handler built with a null
 * argument. Cards are written as a letter and a rank from 1 to 13, with j0 for a joker. The cases
 * show that j0 and any seven both stand in for a missing card.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the table rests on: groups, valid declarations and points. Sevens are wild here. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /**
     * Built with null since no table is needed; the initializer block below sets wildRank to 7 for
     * each test instance.
     */
    final GameTurnHandler rules = new GameTurnHandler(null);

    {
        rules.wildRank = 7;
    }

    /**
     * Returns a mutable ArrayList, since Arrays.asList alone gives a fixed-size list that throws
     * on add or remove.
     */
    static List<String> cards(String... cards) {
        return new ArrayList<>(Arrays.asList(cards));
    }

    @Test
    public void runsAndSets() {
        // A run may wrap from king to ace (12, 13, 1) but not past the ace (13, 1, 2). Duplicate
        // ranks or mixed letters give null.
        assertEquals("pure", rules.formsRun(cards("h12", "h13", "h1")));
        assertEquals("pure", rules.formsRun(cards("h1", "h2", "h3", "h4")));
        assertNull(rules.formsRun(cards("h13", "h1", "h2")));
        assertNull(rules.formsRun(cards("h2", "h3", "d4")));
        assertNull(rules.formsRun(cards("h2", "h2", "h3")));
        // A joker or a wild seven filling a gap makes the run "seq" rather than "pure". In h2, c7,
        // h5, h4 the seven stands for h3 whatever the order. One joker cannot span the two missing
        // ranks between h2 and h5.
        assertEquals("seq", rules.formsRun(cards("h2", "j0", "h4")));
        assertEquals("seq", rules.formsRun(cards("h2", "c7", "h5", "h4")));
        assertNull(rules.formsRun(cards("h2", "j0", "h5")));
        // Sets need distinct letters, so h9, h9, s9 fails, and at most four cards even with a
        // joker.
        assertTrue(rules.formsSet(cards("h9", "d9", "s9", "c9")));
        assertTrue(rules.formsSet(cards("h9", "d9", "j0")));
        assertFalse(rules.formsSet(cards("h9", "h9", "s9")));
        assertFalse(rules.formsSet(cards("h9", "d9", "s9", "c9", "j0")));
        // A card joins a group only if the group plus the card forms a run or set: h3 h4 and a
        // wild c11 take h5, but c4 breaks the run.
        assertTrue(rules.joinsGroup(cards("h3", "h4", "c11"), "h5"));
        assertFalse(rules.joinsGroup(cards("h3", "c4", "c11"), "h5"));
    }

    @Test
    public void aDeclarationNeedsTwoRunsOnePure() {
        assertTrue(rules.isValidHand(cards("h1", "h2", "h3", "c5", "c6", "j0", "c8", "d9", "s9", "h9", "s10", "s11", "c7")));
        // a run of five, and a set filled by a joker
        assertTrue(rules.isValidHand(cards("s9", "s10", "s11", "s12", "s13", "h2", "h3", "h4", "h5", "d5", "c5", "s5", "c7")));
        // two runs, both with jokers
        assertFalse(rules.isValidHand(cards("h1", "j0", "h3", "c5", "c6", "d7", "d9", "s9", "h9", "d10", "s10", "h10", "c10")));
        // one pure run and sets only
        assertFalse(rules.isValidHand(cards("h1", "h2", "h3", "d9", "s9", "h9", "d10", "s10", "h10", "c11", "d11", "s11", "h11")));
        // a loose card
        assertFalse(rules.isValidHand(cards("h1", "h2", "h3", "c5", "c6", "c7", "c8", "d9", "s9", "h9", "s10", "s11", "d13")));
        assertFalse(rules.isValidHand(cards("h1", "h2", "h3")));
    }

    @Test
    public void pointsOfALoser() {
        // Aces and picture cards count 10, other cards their rank, and wild sevens and jokers 0.
        assertEquals(10, rules.points("h1"));
        assertEquals(10, rules.points("s13"));
        assertEquals(4, rules.points("d4"));
        assertEquals(0, rules.points("c7"));
        assertEquals(0, rules.points("j0"));
        // a pure run leaves the other cards to count
        assertEquals(10 + 2 + 3, rules.handPoints(cards("h4", "h5", "h6", "c9", "d9", "s9", "h11", "c2", "d3")));
        // without a pure run every card counts, at most 80
        assertEquals(2 + 3 + 4 + 5, rules.handPoints(cards("h2", "j0", "h4", "d5", "c3")));
        // These cards total 90 with the ace and picture cards at 10, so the cap of 80 applies.
        assertEquals(80, rules.handPoints(cards("c1", "d3", "h5", "s6", "c9", "d11", "h13", "s2", "c4", "d8", "h10", "s12", "c3")));
    }
}
