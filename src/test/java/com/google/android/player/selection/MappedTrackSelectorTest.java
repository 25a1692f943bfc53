/*
 * Checks how MappedTrackSelector hands track groups to renderers and what result it builds from
 * the subclass's selections. The test renderers report a fixed support level per MIME type, and
 * FirstTrackSelector records the per-renderer group arrays it receives, so one call to
 * selectTracks checks both the mapping and the result assembled from it.
 */
package com.google.android.player.selection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.player.Format;
import com.google.android.player.RendererCapabilities;
import com.google.android.player.RendererConfiguration;
import com.google.android.player.source.TrackGroup;
import com.google.android.player.source.TrackGroupArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MappedTrackSelectorTest {

    /**
     * A renderer that supports the n-th MIME type at levels[n] (type "m<n>").
     */
    private static RendererCapabilities renderer(final int... levels) {
        return new RendererCapabilities() {
            @Override
            public int supportsFormat(Format format) {
                // The MIME type's text after its first character is the index into levels, so "m3"
                // reads levels[3]; a type past the array's end throws
                // ArrayIndexOutOfBoundsException.
                return levels[Integer.parseInt(format.sampleMimeType.substring(1))];
            }

            @Override
            public int supportsMixedMimeTypeAdaptation() {
                return 0;
            }

            @Override
            public int getTrackType() {
                // Every renderer reports track type 1, audio, so the three differ only in their
                // levels.
                return 1;
            }
        };
    }

    private static TrackGroup group(String... mimeTypes) {
        Format[] formats = new Format[mimeTypes.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = new Format(mimeTypes[i]);
        }
        return new TrackGroup(formats);
    }

    /**
     * Selects the first track of each renderer's first group, and keeps what it was given.
     */
    private static final class FirstTrackSelector extends MappedTrackSelector {
        /**
         * Replaced on each createTrackSelections call; null until selectTracks has run.
         */
        List<TrackGroupArray> mapped;

        @Override
        protected TrackSelection[] createTrackSelections(RendererCapabilities[] renderers, TrackGroupArray[] rendererTrackGroups, int[][][] formatSupports) {
            mapped = Arrays.asList(rendererTrackGroups);
            TrackSelection[] selections = new TrackSelection[renderers.length];
            for (int i = 0; i < renderers.length; i++) {
                // A renderer that got no groups keeps a null selection.
                if (rendererTrackGroups[i].length > 0) {
                    final TrackGroup group = rendererTrackGroups[i].get(0);
                    selections[i] = new TrackSelection() {
                        public TrackGroup getTrackGroup() {
                            return group;
                        }

                        public int length() {
                            return 1;
                        }

                        // Length is 1, so only index 0 is asked for; it maps to the group's first
                        // track.
                        public int getIndexInTrackGroup(int index) {
                            return 0;
                        }
                    };
                }
            }
            return selections;
        }
    }

    @Test
    public void groupsGoToTheBestRendererAndOnlySelectedRenderersAreConfigured() throws Exception {
        TrackGroup tie = group("m0");
        TrackGroup higher = group("m1");
        TrackGroup firstAtThree = group("m2", "m3");
        TrackGroup unsupported = group("m4");
        // Trace of the levels: tie (m0) is 2 on renderers 0 and 1 and goes to the earlier one;
        // higher (m1) is 1 against 2, so renderer 1; firstAtThree reaches 3 on renderer 0 through
        // m2 and on renderer 1 through m3, and goes to renderer 0; unsupported (m4) is 0
        // everywhere and reaches no renderer.
        RendererCapabilities[] renderers = {renderer(2, 1, 3, 0, 0), renderer(2, 2, 0, 3, 0), renderer(0, 0, 0, 0, 0)};
        FirstTrackSelector selector = new FirstTrackSelector();

        TrackSelectorResult result = selector.selectTracks(renderers, new TrackGroupArray(tie, higher, firstAtThree, unsupported));

        assertArrayEquals(new TrackGroupArray[]{new TrackGroupArray(tie, firstAtThree), new TrackGroupArray(higher), new TrackGroupArray()},
                selector.mapped.toArray());
        assertSame(tie, result.selections.get(0).getTrackGroup());
        assertSame(higher, result.selections.get(1).getTrackGroup());
        // Renderer 2 got no groups, so it has no selection and a null configuration; the others
        // get DEFAULT because no level sets bit 16.
        assertNull(result.selections.get(2));
        assertArrayEquals(new RendererConfiguration[]{RendererConfiguration.DEFAULT, RendererConfiguration.DEFAULT, null}, result.rendererConfigurations);
    }
}
