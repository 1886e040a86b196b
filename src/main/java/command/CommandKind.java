package command;

import java.util.Locale;

/**
 * The kinds of tracking command: Put stores a tracking value, None marks an entry that names no
 * known command.
 */
public enum CommandKind {
    None,
    Put;

    /**
     * The kind named before the entry's opening parenthesis, e.g. "put('tid','k','v')" is Put;
     * case is ignored.
     */
    public static CommandKind fromName(String command) {
        if (command == null) {
            return None;
        }
        int end = command.indexOf('(');
        String name = (end == -1 ? command : command.substring(0, end)).trim().toLowerCase(Locale.ROOT);
        for (CommandKind kind : values()) {
            if (kind != None && kind.name().toLowerCase(Locale.ROOT).equals(name)) {
                return kind;
            }
        }
        return None;
    }
}
