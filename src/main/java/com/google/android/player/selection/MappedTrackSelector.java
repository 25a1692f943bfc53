/*
 * Maps each track group of a source to the renderer that supports it best, then asks a subclass
 * for the actual selections. selectTracks builds one group array and one format-support table per
 * renderer, plus a slot for groups no renderer supports, and passes them to createTrackSelections.
 * It then clears selections for disabled renderers, replaces them where an override matches, and
 * may switch one audio and one video renderer to tunneling. The override map, disabled set and
 * session id are read on each call; setInfo stores the resulting MappingInfo.
 */
package com.google.android.player.selection;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.player.PlaybackException;
import com.google.android.player.RendererCapabilities;
import com.google.android.player.RendererConfiguration;
import com.google.android.player.source.TrackGroup;
import com.google.android.player.source.TrackGroupArray;

import java.util.Arrays;
import java.util.Map;

public abstract class MappedTrackSelector extends TrackSelector {
    private MappingInfo mappedInfo;
    /**
     * Keyed first by renderer index, then by the group array mapped to that renderer. Only an
     * entry keyed by the renderer's current group array applies.
     */
    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new SparseArray<>();
    /**
     * Renderers marked true get a null selection and therefore a null configuration, whatever the
     * subclass chose.
     */
    private final SparseBooleanArray disabledRenderers = new SparseBooleanArray();
    /**
     * Zero means tunneling is off, and configureTunneling returns at once.
     */
    private int tunnelingAudioSessionId = 0;

    public static final class MappingInfo {
        private final int[] rendererTypes;
        private final TrackGroupArray[] trackGroups;
        private final int[][][] formatSupport;
        private final int[] rendererCapabilities;
        private final TrackGroupArray unassignedTrackGroups;
        public final int rendererCount;

        MappingInfo(int[] rendererTypes, TrackGroupArray[] trackGroups, int[] rendererCapabilities, int[][][] formatSupport, TrackGroupArray unassignedTrackGroups) {
            this.rendererTypes = rendererTypes;
            this.trackGroups = trackGroups;
            this.formatSupport = formatSupport;
            this.rendererCapabilities = rendererCapabilities;
            this.unassignedTrackGroups = unassignedTrackGroups;
            // Counts only real renderers: trackGroups excludes the unassigned slot, which is kept
            // separately.
            this.rendererCount = trackGroups.length;
        }
    }

    /**
     * Each array has renderers.length + 1 slots, and each slot's rows are sized to the total group
     * count, since in the worst case every group lands in one slot. The rows are trimmed to their
     * real counts after the loop.
     */
    @Override
    public final TrackSelectorResult selectTracks(RendererCapabilities[] renderers, TrackGroupArray trackGroups) throws PlaybackException {
        int[] formatSupport;
        int[] groupCounts = new int[renderers.length + 1];
        TrackGroup[][] rendererGroups = new TrackGroup[renderers.length + 1][];
        int[][][] formatSupports = new int[renderers.length + 1][][];
        for (int i = 0; i < rendererGroups.length; i++) {
            rendererGroups[i] = new TrackGroup[trackGroups.length];
            formatSupports[i] = new int[trackGroups.length][];
        }
        int[] rendererCapabilities = getRendererCapabilities(renderers);
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            int rendererIndex = findBestRendererIndex(renderers, group);
            // the extra last slot collects groups that no renderer supports
            if (rendererIndex == renderers.length) {
                // Unassigned groups get an all-zero support array with one entry per track.
                formatSupport = new int[group.length];
            } else {
                formatSupport = getFormatSupport(renderers[rendererIndex], group);
            }
            // Appends the group at the slot's next free position. For example, if groups A and B
            // both map to renderer 0, they take positions 0 and 1, and groupCounts[0] ends at 2.
            int count = groupCounts[rendererIndex];
            rendererGroups[rendererIndex][count] = group;
            formatSupports[rendererIndex][count] = formatSupport;
            groupCounts[rendererIndex] = groupCounts[rendererIndex] + 1;
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[renderers.length];
        int[] rendererTypes = new int[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            int count = groupCounts[i];
            // Trims to the filled count, so a renderer with no groups gets an empty array.
            rendererTrackGroups[i] = new TrackGroupArray(Arrays.copyOf(rendererGroups[i], count));
            formatSupports[i] = Arrays.copyOf(formatSupports[i], count);
            rendererTypes[i] = renderers[i].getTrackType();
        }
        int unassignedCount = groupCounts[renderers.length];
        TrackGroupArray unassignedTrackGroups = new TrackGroupArray(Arrays.copyOf(rendererGroups[renderers.length], unassignedCount));
        // The subclass sees only the groups assigned to a renderer; unassigned groups never reach
        // it.
        TrackSelection[] trackSelections = createTrackSelections(renderers, rendererTrackGroups, formatSupports);
        for (int i = 0; i < renderers.length; i++) {
            // A disabled renderer wins over any override set for it.
            if (this.disabledRenderers.get(i)) {
                trackSelections[i] = null;
            } else {
                TrackGroupArray rendererTrackGroup = rendererTrackGroups[i];
                Map<TrackGroupArray, SelectionOverride> map = this.selectionOverrides.get(i);
                SelectionOverride selectionOverride = map == null ? null : map.get(rendererTrackGroup);
                if (selectionOverride != null) {
                    // The override replaces whatever the subclass chose for this renderer.
                    trackSelections[i] = selectionOverride.createSelection(rendererTrackGroups[i]);
                }
            }
        }
        MappingInfo mappingInfo = new MappingInfo(rendererTypes, rendererTrackGroups, rendererCapabilities, formatSupports, unassignedTrackGroups);
        RendererConfiguration[] configurations = new RendererConfiguration[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            // Every renderer with a selection starts with the default configuration, and every
            // other renderer gets null.
            configurations[i] = trackSelections[i] != null ? RendererConfiguration.DEFAULT : null;
        }
        // This may replace the default configurations of exactly one audio and one video renderer.
        configureTunneling(renderers, rendererTrackGroups, formatSupports, configurations, trackSelections, this.tunnelingAudioSessionId);
        return new TrackSelectorResult(trackGroups, new TrackSelectionArray(trackSelections), mappingInfo, configurations);
    }

    @Override
    public final void setInfo(Object info) {
        // A non-MappingInfo argument fails with ClassCastException; null is stored as is.
        this.mappedInfo = (MappingInfo) info;
    }

    /**
     * The result is indexed by renderer and is read at every renderer index, so it needs at least
     * renderers.length entries. A null entry means no selection.
     */
    protected abstract TrackSelection[] createTrackSelections(RendererCapabilities[] renderers, TrackGroupArray[] rendererTrackGroups, int[][][] formatSupports) throws PlaybackException;

    /**
     * Returns the first renderer that reaches level 3 for any track. Otherwise it returns the
     * earliest renderer with the highest level seen. If every level is 0, it returns
     * renderers.length, the unassigned slot. For example, levels 2, 2, 3 for renderers 0 to 2 give
     * 2, while levels 2, 2, 2 give 0.
     */
    private static int findBestRendererIndex(RendererCapabilities[] renderers, TrackGroup group) throws PlaybackException {
        int bestSupport = 0;
        int bestRendererIndex = renderers.length;
        for (int rendererIndex = 0; rendererIndex < renderers.length; rendererIndex++) {
            RendererCapabilities renderer = renderers[rendererIndex];
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                // the lowest two bits hold the support level, 3 being the highest
                int support = renderer.supportsFormat(group.getFormat(trackIndex)) & 3;
                // Strictly greater, so on a tie the earlier renderer is kept.
                if (support > bestSupport) {
                    if (support == 3) {
                        return rendererIndex;
                    }
                    bestRendererIndex = rendererIndex;
                    bestSupport = support;
                }
            }
        }
        return bestRendererIndex;
    }

    /**
     * Keeps the full flag value, unlike the masked level in findBestRendererIndex, so
     * rendererSupportsTunneling can test bit 16.
     */
    private static int[] getFormatSupport(RendererCapabilities renderer, TrackGroup group) throws PlaybackException {
        int[] support = new int[group.length];
        for (int i = 0; i < group.length; i++) {
            support[i] = renderer.supportsFormat(group.getFormat(i));
        }
        return support;
    }

    /**
     * One mixed-MIME adaptation value per renderer, in renderer order, stored into MappingInfo.
     */
    private static int[] getRendererCapabilities(RendererCapabilities[] renderers) throws PlaybackException {
        int[] capabilities = new int[renderers.length];
        for (int i = 0; i < capabilities.length; i++) {
            capabilities[i] = renderers[i].supportsMixedMimeTypeAdaptation();
        }
        return capabilities;
    }

    /**
     * Enables tunneling only when exactly one renderer of type 1 (kept as audioRendererIndex) and
     * exactly one of type 2 (kept as videoRendererIndex) have selections whose every selected
     * track carries flag 16. A second qualifying renderer of either type stops the scan and
     * disables tunneling.
     */
    private static void configureTunneling(RendererCapabilities[] renderers, TrackGroupArray[] rendererTrackGroups, int[][][] formatSupports, RendererConfiguration[] configurations, TrackSelection[] selections, int tunnelingAudioSessionId) {
        if (tunnelingAudioSessionId == 0) {
            return;
        }
        boolean canEnable = true;
        int videoRendererIndex = -1;
        int audioRendererIndex = -1;
        for (int i = 0; i < renderers.length; i++) {
            int trackType = renderers[i].getTrackType();
            TrackSelection selection = selections[i];
            // Renderers of any other type, or with no selection, are skipped and do not block
            // tunneling.
            if ((trackType == 1 || trackType == 2) && selection != null && rendererSupportsTunneling(formatSupports[i], rendererTrackGroups[i], selection)) {
                if (trackType == 1) {
                    if (audioRendererIndex != -1) {
                        canEnable = false;
                        break;
                    }
                    audioRendererIndex = i;
                } else if (videoRendererIndex != -1) {
                    canEnable = false;
                    break;
                } else {
                    videoRendererIndex = i;
                }
            }
        }
        // For example, a qualifying audio renderer with no qualifying video renderer leaves
        // canEnable false.
        canEnable = canEnable & (audioRendererIndex != -1 && videoRendererIndex != -1);
        if (canEnable) {
            // Both renderers share one configuration object that carries the session id.
            configurations[videoRendererIndex] = configurations[audioRendererIndex] = new RendererConfiguration(tunnelingAudioSessionId);
        }
    }

    private static boolean rendererSupportsTunneling(int[][] formatSupport, TrackGroupArray trackGroups, TrackSelection selection) {
        if (selection == null) {
            return false;
        }
        // Format support rows follow the renderer's group order, so the selection's group is first
        // located in that array.
        int groupIndex = trackGroups.indexOf(selection.getTrackGroup());
        for (int i = 0; i < selection.length(); i++) {
            if ((formatSupport[groupIndex][selection.getIndexInTrackGroup(i)] & 16) != 16) {
                return false;
            }
        }
        return true;
    }

    /**
     * groupIndex refers to the renderer's own group array, not the source's full group list.
     */
    public static final class SelectionOverride {
        public TrackSelection.Factory selectionDefinition;
        public int groupIndex;
        public int[] trackIndices;

        public TrackSelection createSelection(TrackGroupArray trackGroups) {
            return this.selectionDefinition.createTrackSelection(trackGroups.get(this.groupIndex), this.trackIndices);
        }
    }
}
