/*
 * Shows a list of recorded game sessions, one row per session, with its start time, its frame or
 * refresh rate, a detail line and a comparison against reference values. updateSessions replaces
 * the list, the reference FPS and ping, and the metric together, then asks for every row to be
 * redrawn. onCreateViewHolder finds the four text views, and onBindViewHolder fills them from the
 * session at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter fuer die Spiel-Sessions eines Profils.
 */
public final class SessionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These rows belong to the adapter: updateSessions clears and refills the list, so later
     * changes to the caller's list do not show here.
     */
    public final ArrayList<SessionRecord> sessions = new ArrayList<>();
    /**
     * A value of 0 or less turns off the FPS/Hz comparison; baselinePing works the same way for
     * ping.
     */
    public double baselineFps = 0.0d;
    public double baselinePing = 0.0d;
    /**
     * After updateSessions this is only ever "Hz" or "FPS", so sessions with any other metric,
     * such as TAKT_LEGACY, get no rate comparison.
     */
    public String metric = "FPS";

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_game_profile_session, parent, false);
        TextRowViewHolder vh = new TextRowViewHolder(view);
        // All four views are looked up once here and kept in the holder, so binding a row does no
        // lookups.
        vh.primaryText = view.findViewById(R.id.session_date_text);
        vh.secondaryText = view.findViewById(R.id.session_fps_text);
        vh.detailText = view.findViewById(R.id.session_detail_text);
        vh.footerText = view.findViewById(R.id.session_compare_text);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextRowViewHolder row = (TextRowViewHolder) holder;
        Context context = row.itemView.getContext();
        SessionRecord session = sessions.get(position);

        // Startzeitpunkt der Session
        String dateText = "-";
        // A timestamp of 0 or less, or an exception while formatting, leaves the date as "-".
        if (session.timestamp > 0L) {
            try {
                dateText = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault())
                        .format(new Date(session.timestamp));
            } catch (Exception ignored) {
            }
        }
        row.primaryText.setText(dateText);

        // FPS/Hz-Anzeige je nach Profilmetrik
        String fpsValue;
        // Hz sessions show the rounded rate with a Hz suffix, and TAKT_LEGACY shows the bare
        // number. All other metrics use the FPS string resources. In every case a rate of 0 or
        // less shows a placeholder.
        if ("Hz".equalsIgnoreCase(session.metric)) {
            fpsValue = session.fps > 0
                    ? Math.round(session.fps) + " Hz"
                    : "- Hz";
        } else if ("TAKT_LEGACY".equalsIgnoreCase(session.metric)) {
            fpsValue = session.fps > 0
                    ? String.valueOf(Math.round(session.fps))
                    : "-";
        } else {
            fpsValue = session.fps <= 0
                    ? context.getString(R.string.profile_value_empty_fps)
                    : context.getString(R.string.profile_value_fps_format, Math.round(session.fps));
        }
        row.secondaryText.setText(fpsValue);

        String durationText;
        if (session.durationMs <= 0L) {
            durationText = context.getString(R.string.profile_duration_zero_seconds);
        } else {
            // Leftover milliseconds are dropped. For example, 3725000 ms is 3725 s, or 1 h 2 min 5
            // s, and is shown as hours and minutes; 125000 ms is shown as 2 min 5 s.
            long totalSeconds = session.durationMs / 1000L;
            long hours = totalSeconds / 3600L;
            long minutes = totalSeconds % 3600L / 60L;
            long seconds = totalSeconds % 60L;
            if (hours > 0L) {
                durationText = context.getString(R.string.profile_duration_hours_minutes_format, hours, minutes);
            } else if (minutes > 0L) {
                durationText = context.getString(R.string.profile_duration_minutes_seconds_format, minutes, seconds);
            } else {
                durationText = context.getString(R.string.profile_duration_seconds_format, seconds);
            }
        }

        String separator = context.getString(R.string.profile_session_detail_separator);
        // Battery and pauses are always listed, while score and battery drain are added only when
        // they are positive.
        String pingText = session.ping <= 0
                ? context.getString(R.string.profile_value_empty_ping)
                : context.getString(R.string.profile_value_ping_format, Math.round(session.ping));
        StringBuilder detail = new StringBuilder()
                .append(durationText)
                .append(separator)
                .append(pingText)
                .append(separator)
                .append(context.getString(R.string.profile_session_battery_format, session.battery))
                .append(separator)
                .append(context.getString(R.string.profile_session_pause_format, session.pauses));
        if (session.score > 0) {
            detail.append(separator)
                    .append(context.getString(R.string.profile_session_score_format, session.score));
        }
        if (session.batteryDrain > 0) {
            detail.append(separator)
                    .append(context.getString(
                            R.string.profile_session_battery_drain_format,
                            Math.round(session.batteryDrain)
                    ));
        }
        row.detailText.setText(detail.toString());

        // Vergleich mit den Referenzwerten (Abweichung in Prozent)
        StringBuilder comparison = new StringBuilder();
        if (session.score > 0) {
            comparison.append(context.getString(R.string.profile_session_stability_format, session.score));
        }
        boolean isHz = "Hz".equalsIgnoreCase(session.metric);
        // The rate comparison needs the session's metric to match the adapter's, ignoring case,
        // and both rates to be positive.
        if (metric.equalsIgnoreCase(session.metric) && session.fps > 0 && baselineFps > 0) {
            // With a baseline of 60, fps 72 gives +20 and reads as better by 20, and 48 gives -20
            // and reads as lower by 20. A value of 63 gives 5, which falls inside the ±10 band and
            // reads as close.
            double fpsDiff = (session.fps - baselineFps) / baselineFps * 100.0;
            if (comparison.length() > 0) {
                comparison.append(" ");
            }
            if (fpsDiff >= 10.0) {
                comparison.append(context.getString(
                        isHz ? R.string.profile_session_hz_better_format : R.string.profile_session_fps_better_format,
                        Math.round(fpsDiff)));
            } else if (fpsDiff <= -10.0) {
                comparison.append(context.getString(
                        isHz ? R.string.profile_session_hz_lower_format : R.string.profile_session_fps_lower_format,
                        Math.abs(Math.round(fpsDiff))));
            } else {
                comparison.append(context.getString(
                        isHz ? R.string.profile_session_hz_close : R.string.profile_session_fps_close));
            }
        }
        if (session.ping > 0 && baselinePing > 0) {
            // For ping, lower is better: 40 against 50 is -20 percent and counts as better, while
            // 60 is +20 and counts as higher.
            double pingDiff = (session.ping - baselinePing) / baselinePing * 100.0;
            if (comparison.length() > 0) {
                comparison.append(" ");
            }
            if (pingDiff <= -10.0) {
                comparison.append(context.getString(R.string.profile_session_ping_better));
            } else if (pingDiff >= 10.0) {
                comparison.append(context.getString(R.string.profile_session_ping_higher));
            } else {
                comparison.append(context.getString(R.string.profile_session_ping_stable));
            }
        }
        // If there is no score and neither comparison is possible, the not-enough-comparison
        // string is shown.
        row.footerText.setText(comparison.length() == 0
                ? context.getString(R.string.profile_session_not_enough_comparison)
                : comparison.toString());
    }

    /**
     * Aktualisiert die Session-Liste inklusive Vergleichswerten.
     *
     * @param items Liste der Sessions
     * @param baselineFps Vergleichswert fuer FPS/Hz
     * @param baselinePing Vergleichswert fuer Ping
     * @param metric Metrikbezeichnung ("FPS" oder "Hz")
     */
    public void updateSessions(List<SessionRecord> items,
                               double baselineFps,
                               double baselinePing,
                               String metric) {
        sessions.clear();
        sessions.addAll(items);
        this.baselineFps = baselineFps;
        this.baselinePing = baselinePing;
        // Any other metric, including null, is stored as FPS.
        this.metric = "Hz".equalsIgnoreCase(metric) ? "Hz" : "FPS";
        notifyDataSetChanged();
    }

}
