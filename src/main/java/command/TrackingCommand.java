/*
 * Turns the semicolon-separated "name" string of a JSON object into commands and can store
 * tracking-id pairs from them. parse splits the string, keeps only pieces that
 * CommandKind.fromName maps to something other than None, and gives each one the quoted arguments
 * found between its parentheses. applyTrackingId expects a parsed command whose arguments are
 * "tid", a key and a value, and puts the pair into the TrackingSession for the holder's context.
 */
package command;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import session.TrackingSession;
import tracking.TrackingHolder;

public class TrackingCommand {
    public CommandKind kind;

    public String[] args;

    public TrackingCommand(String name, CommandKind kind) {
        this.kind = kind;
    }

    public static List<TrackingCommand> parse(JSONObject json) {
        List<TrackingCommand> commands = new ArrayList<>();
        if (json == null) {
            return commands;
        }

        String pkg = json.optString("name", "");
        String[] list = splitCommands(pkg);
        if (list == null) {
            return commands;
        }
        CommandKind kind;
        String item;
        TrackingCommand command;
        for (int i = 0; i < list.length; i++) {
            kind = CommandKind.fromName(list[i]);
            if (kind != CommandKind.None) {
                item = list[i];
                command = new TrackingCommand(item, kind);
                command.args = parseArgs(item);
                commands.add(command);
            }
        }

        return commands;
    }

    /**
     * Null or empty input gives null, which parse treats as no commands; trailing empty pieces are
     * dropped by split, so "a;b;" gives two entries.
     */
    static public String[] splitCommands(String commands) {
        return !TextUtils.isEmpty(commands) ? commands.split(";") : null;
    }

    /**
     * Arguments are taken between the first '(' and the last ')', split on quote-comma-quote, and
     * then stripped of all quotes; for example, tid('k', 'v') gives content 'k', 'v', which splits
     * into 'k and v' and ends as [k, v]. Without a valid pair of parentheses the result is null,
     * and "x()" gives one empty argument.
     */
    static public String[] parseArgs(String command) {
        List<String> args = new ArrayList<>();
        int start = command.indexOf('(');
        int end = command.lastIndexOf(')');
        if (start == -1 || end == -1 || end <= start) return null;
        String content = command.substring(start + 1, end);
        String[] ss = content.split("' *, *'", -1);
        for (String s : ss) {
            args.add(s.trim().replaceAll("'", "").replaceAll("\"", ""));
        }
        return args.toArray(new String[] {});
    }

    /**
     * Both the key and the value must be non-empty before anything is stored.
     */
    static public void applyTrackingId(TrackingCommand command) {
        String[] args = command.getArgs();
        if (args.length != 3) return;
        if (!TextUtils.equals("tid", args[0])) {
            return;
        }
        TrackingSession session = TrackingSession.getInstance(TrackingHolder.getInstance().getContext());
        if (TextUtils.isEmpty(args[1]) || TextUtils.isEmpty(args[2])) return;
        session.put(args[1], args[2]);
    }

    public CommandKind getKind() {
        return this.kind;
    }

    public String[] getArgs() {
        return args;
    }
}
