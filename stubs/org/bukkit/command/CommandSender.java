// Stand-in for the Bukkit API (not served here): whoever can type a command and be told things.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
