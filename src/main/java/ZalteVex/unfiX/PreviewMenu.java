/*
 * Builds and drives a paged inventory menu that previews the kit items of a player's primary
 * group. The static block first fills the integer table, then the string table (each entry passed
 * through one of three decoders), then the colored title. open() rebuilds the whole inventory from
 * the config and the group's kit list, using the per-player page kept in pages. ClickMenu()
 * handles clicks in any inventory whose title equals INVENTORY_NAME: it closes the menu, switches
 * to MainMenu, or changes the stored page and calls open() again.
 */
package ZalteVex.unfiX;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PreviewMenu
	implements Listener
{
	/**
	 * Order matters: initMessages reads constants (array size and cipher mode), and color reads
	 * both constants[1] and messages[0], so both tables must be filled first. The static fields
	 * declared further down have no initializers; giving one an initializer would run it after
	 * this block, in textual order, and overwrite what the block set.
	 */
	static
	{
		initConstants();
		initMessages();
		INVENTORY_NAME = color( PreviewMenu.messages[ 0 ] );
		pages = new HashMap<>( );
	}
	
	/**
	 * Hashes the key bytes and uses the digest directly as the secret key, then decrypts the
	 * Base64 payload as UTF-8 text. Any failure prints a stack trace and returns null, and that
	 * null is what lands in messages.
	 */
	private static String decrypt( String msg, String key )
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance( "" );
			byte[ ] keyBytes = digest.digest( key.getBytes( StandardCharsets.UTF_8 ) );
			SecretKeySpec secret = new SecretKeySpec( keyBytes, "" );
			
			Cipher cipher = Cipher.getInstance( "" );
			
			// constants[6] is the length of a two-space string, so 2, which is
			// Cipher.DECRYPT_MODE.
			cipher.init( constants[ 6 ], secret );
			
			return new String( cipher.doFinal( Base64.getDecoder( ).decode( msg.getBytes( StandardCharsets.UTF_8 ) ) ), StandardCharsets.UTF_8 );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return null;
	}
	
	/**
	 * Same flow as decrypt, but the digest is cut to a fixed key length and the cipher is DES.
	 * Errors are likewise printed and turned into a null result.
	 */
	private static String decryptDes( String msg, String key )
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance( "" );
			// Arrays.copyOf truncates the digest to constants[12] bytes, or zero-pads it if the
			// digest is shorter.
			byte[ ] keyBytes = Arrays.copyOf( digest.digest( key.getBytes( StandardCharsets.UTF_8 ) ), constants[ 12 ] );
			SecretKeySpec secret = new SecretKeySpec( keyBytes, "DES" );
			
			Cipher cipher = Cipher.getInstance( "DES" );
			
			cipher.init( constants[ 6 ], secret );
			
			return new String( cipher.doFinal( Base64.getDecoder( ).decode( msg.getBytes( StandardCharsets.UTF_8 ) ) ), StandardCharsets.UTF_8 );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return null;
	}
	
	// Base64-decodes the text, then XORs each char with the repeating key
	private static String xorDecode( String s, String key )
	{
		// The XOR works on UTF-16 chars of the decoded text, not on raw bytes.
		s = new String( Base64.getDecoder( ).decode( s.getBytes( StandardCharsets.UTF_8 ) ), StandardCharsets.UTF_8 );
		StringBuilder str = new StringBuilder( );
		char[ ] keyChars = key.toCharArray( );
		// The key index starts at constants[0] and wraps through the modulo, so a key shorter than
		// the text is reused from its start.
		int keyPos = constants[ 0 ];
		for ( char c : s.toCharArray( ) )
		{
			str.append( ( char ) ( c ^ keyChars[ keyPos % keyChars.length ] ) );
			keyPos++;
		}
		return String.valueOf( str );
	}
	
	/**
	 * Each slot is filled by one of the three decoders. The array length comes from constants[52],
	 * so adding a message means growing that value as well.
	 */
	private static void initMessages()
	{
		messages = new String[ constants[ 52 ] ];
		messages[ 0 ] = xorDecode
				( "",
						"" );
		messages[ 1 ] = xorDecode
				( "",
						"" );
		messages[ 2 ] = decrypt
				( "",
						"" );
		messages[ 3 ] = decrypt
				( "",
						"" );
		messages[ 4 ] = decryptDes
				( "",
						"" );
		messages[ 5 ] = decrypt
				( "",
						"" );
		messages[ 6 ] = decrypt
				( "",
						"" );
		messages[ 7 ] = decrypt
				( "",
						"" );
		messages[ 8 ] = decrypt
				( "",
						"" );
		messages[ 9 ] = xorDecode
				( "",
						"" );
		messages[ 10 ] = xorDecode
				( "",
						"" );
		messages[ 11 ] = decryptDes
				( "",
						"" );
		messages[ 12 ] = decryptDes
				( "",
						"" );
		messages[ 13 ] = decryptDes
				( "",
						"" );
		messages[ 14 ] = decryptDes
				( "",
						"" );
		messages[ 15 ] = xorDecode
				( "",
						"" );
		messages[ 16 ] = xorDecode
				( "",
						"" );
		messages[ 17 ] = decryptDes
				( "",
						"" );
		messages[ 18 ] = decryptDes
				( "",
						"" );
		messages[ 19 ] = xorDecode
				( "",
						"" );
		messages[ 20 ] = xorDecode
				( "",
						"" );
		messages[ 21 ] = decrypt
				( "",
						"" );
		messages[ 22 ] = decryptDes
				( "",
						"" );
		messages[ 23 ] = xorDecode
				( "",
						"" );
		messages[ 24 ] = xorDecode
				( "",
						"" );
		messages[ 25 ] = decrypt
				( "",
						"" );
		messages[ 26 ] = decrypt
				( "",
						"" );
		messages[ 27 ] = decrypt
				( "",
						"" );
		messages[ 28 ] = decryptDes
				( "",
						"" );
		messages[ 29 ] = decrypt
				( "",
						"" );
		messages[ 30 ] = decrypt
				( "",
						"" );
		messages[ 31 ] = decryptDes
				( "",
						"" );
		messages[ 32 ] = decryptDes
				( "",
						"" );
		messages[ 33 ] = xorDecode
				( "",
						"" );
		messages[ 34 ] = decryptDes
				( "",
						"" );
		messages[ 35 ] = xorDecode
				( "",
						"" );
		messages[ 36 ] = decryptDes
				( "",
						"" );
		messages[ 37 ] = xorDecode
				( "",
						"" );
		messages[ 38 ] = decrypt
				( "",
						"" );
		messages[ 39 ] = decrypt
				( "",
						"" );
		messages[ 40 ] = decryptDes
				( "",
						"" );
		messages[ 41 ] = decryptDes
				( "",
						"" );
		messages[ 42 ] = xorDecode
				( "",
						"" );
		messages[ 43 ] = decryptDes
				( "",
						"" );
		messages[ 44 ] = xorDecode
				( "",
						"" );
		messages[ 45 ] = xorDecode
				( "",
						"" );
		messages[ 46 ] = xorDecode
				( "",
						"" );
		messages[ 47 ] = xorDecode
				( "",
						"" );
		messages[ 48 ] = decrypt
				( "",
						"" );
		messages[ 49 ] = decrypt
				( "",
						"" );
		messages[ 50 ] = decrypt
				( "",
						"" );
		messages[ 51 ] = decryptDes
				( "",
						"" );
	}
	
	/**
	 * Reassigned on every open call, so it always refers to the inventory built most recently, for
	 * whichever player that was.
	 */
	public static Inventory Menu;
	private static int[ ] constants;
	/**
	 * Zero-based page index per player name. It is never removed here, so reopening the menu
	 * resumes at the last page viewed.
	 */
	public static HashMap<String, Integer> pages;
	/**
	 * True for an empty slot, meaning no item at all or air.
	 */
	private boolean hasNullPointer( ItemStack item )
	{
		return item == null || item.getType( ) == Material.AIR;
	}
	private static String color( String j )
	{
		// constants[1], cast to char, is the code character that translateAlternateColorCodes
		// turns into section-sign color codes.
		return ChatColor.translateAlternateColorCodes( ( char ) constants[ 1 ], j );
	}
	
	private static void initConstants()
	{
		constants = new int[ 53 ];
		constants[ 0 ] = ( ( 120 ^ 0x44 ) & ( ~ ( 92 ^ 0x60 ) ) );
		constants[ 1 ] = ( ( ( 39 ^ 0x52 ) ^ ( 7 ^ 0x54 ) ) );
		constants[ 2 ] = ( 149 ^ 0xb8 );
		constants[ 3 ] = ( ( ( 122 + 65 ) - 180 + 121 ) ^ ( ( ( 6 + 50 ) - -6 ) + 76 ) );
		constants[ 4 ] = ( " ".length( ) );
		constants[ 5 ] = ( ( 104 ^ 0x2e ) ^ ( 74 ^ 0x18 ) );
		constants[ 6 ] = ( "  ".length( ) );
		constants[ 7 ] = ( "   ".length( ) );
		constants[ 8 ] = ( 85 ^ 0x51 );
		constants[ 9 ] = ( 81 ^ 0x54 );
		constants[ 10 ] = ( 25 ^ 0x1f );
		constants[ 11 ] = ( 135 ^ 0x80 );
		constants[ 12 ] = ( 50 ^ 0x3a );
		constants[ 13 ] = ( 0 ^ 9 );
		constants[ 14 ] = ( ( ( 118 + 106 ) - 200 + 157 ) ^ ( ( ( 14 + 46 ) - 17 ) + 121 ) );
		constants[ 15 ] = ( 181 ^ 0xbe );
		constants[ 16 ] = ( 142 ^ 0x9c );
		constants[ 17 ] = ( ( ( 143 + 26 ) - 142 + 142 ) ^ ( ( ( 36 + 6 ) - -33 ) + 90 ) );
		constants[ 18 ] = ( ( 87 ^ 0x79 ) ^ ( 243 ^ 0xc7 ) );
		constants[ 19 ] = ( 182 ^ 0xbb );
		constants[ 20 ] = ( ( 220 ^ 0xb4 ) ^ ( 253 ^ 0x8e ) );
		constants[ 21 ] = ( ( 62 ^ 0x39 ) ^ ( 24 ^ 0x11 ) );
		constants[ 22 ] = ( ( 91 ^ 0x13 ) ^ ( 255 ^ 0x94 ) );
		constants[ 23 ] = ( 154 ^ 0x95 );
		constants[ 24 ] = ( 88 ^ 0x48 );
		constants[ 25 ] = ( 95 ^ 0x78 );
		constants[ 26 ] = ( 238 ^ 0xc6 );
		constants[ 27 ] = ( ( 6 ^ 0x44 ) ^ ( 104 ^ 0x3 ) );
		constants[ 28 ] = ( 7 ^ 0x14 );
		constants[ 29 ] = ( ( ( 126 + 146 ) - 165 + 55 ) ^ ( ( ( 53 + 42 ) - -32 ) + 9 ) );
		constants[ 30 ] = ( ( 29 ^ 0x45 ) ^ ( 32 ^ 0x6d ) );
		constants[ 31 ] = ( 107 ^ 0x7d );
		constants[ 32 ] = ( 28 ^ 0xb );
		constants[ 33 ] = ( 119 ^ 0x6f );
		constants[ 34 ] = ( 152 ^ 0x81 );
		constants[ 35 ] = ( ( ( 130 + 155 ) - 218 + 100 ) ^ ( ( ( 66 + 52 ) - 53 ) + 74 ) );
		constants[ 36 ] = ( 60 ^ 0x18 );
		constants[ 37 ] = ( 55 ^ 0x1c );
		constants[ 38 ] = ( 151 ^ 0xb2 );
		constants[ 39 ] = ( 141 ^ 0x91 );
		constants[ 40 ] = ( ( ( 130 + 114 ) - 188 + 111 ) ^ ( ( ( 25 + 171 ) - 75 ) + 65 ) );
		constants[ 41 ] = ( ( 189 ^ 0x9e ) ^ ( 121 ^ 0x44 ) );
		constants[ 42 ] = ( 78 ^ 0x51 );
		constants[ 43 ] = ( 31 ^ 0x3f );
		constants[ 44 ] = ( 163 ^ 0x82 );
		constants[ 45 ] = ( 30 ^ 0x3c );
		constants[ 46 ] = ( 85 ^ 0x7b );
		constants[ 47 ] = ( 115 ^ 0x5c );
		constants[ 48 ] = ( 43 ^ 0x1b );
		constants[ 49 ] = ( ( 197 ^ 0xc3 ) ^ ( 26 ^ 0x2d ) );
		constants[ 50 ] = ( ( 106 ^ 1 ) ^ ( 13 ^ 0x54 ) );
		constants[ 51 ] = ( ( ( 123 + 72 ) - 158 + 119 ) ^ ( ( ( 160 + 102 ) - 251 ) + 164 ) );
		constants[ 52 ] = ( ( ( 11 + 123 ) - -27 + 5 ) ^ ( ( ( 104 + 98 ) - 155 ) + 99 ) );
	}
	
	public static void open( Player p )
	{
		// The inventory has no holder, so clicks are recognised only by comparing its title in
		// ClickMenu.
		Menu = Bukkit.createInventory( null, constants[ 2 ], INVENTORY_NAME );
		final String group = order.getPerm( ). getPrimaryGroup( p );
		// A first-time player starts at page constants[0]. Every later pages.get in this method
		// relies on this entry existing.
		if ( pages.get( p.getName( ) ) == null )
		{
			pages.put( p.getName( ), constants[ 0 ] );
		}
		// The durability value selects the pane's color variant under the legacy damage-value item
		// model.
		final ItemStack BORDER = new ItemBuilder( new ItemStack( Material.STAINED_GLASS_PANE ) ).setDurability( ( short ) constants[ 3 ] ).setName( messages[ 1 ] ).toItemStack( );
		// border slots filled with glass panes
		for ( int slot : Arrays.asList( constants[ 0 ], constants[ 4 ], constants[ 6 ], constants[ 7 ], constants[ 8 ], constants[ 9 ], constants[ 10 ],
				constants[ 11 ], constants[ 12 ], constants[ 13 ], constants[ 14 ], constants[ 16 ], constants[ 18 ], constants[ 20 ], constants[ 22 ], constants[ 1 ],
				constants[ 25 ], constants[ 26 ], constants[ 27 ], constants[ 29 ] ) )
		{
			Menu.setItem( slot, BORDER );
		}
		List<String> previewList = order.getInstance( ).getConfig( ).getStringList( messages[ 2 ] );
		previewList.replaceAll( s -> s.replace( messages[ 38 ], messages[ 39 ] ) );
		// Material.getMaterial(int) looks the item up by its legacy numeric id from the config.
		// The name has a placeholder replaced, and the lore list was rewritten in place just
		// above.
		final ItemStack PREVIEW = new ItemBuilder( new ItemStack( Material.getMaterial( order.getInstance( ).getConfig( ).getInt( messages[ 3 ] ) ) ) ).setDurability( ( short ) order.getInstance( ).getConfig( ).getInt( messages[ 4 ] ) ).setName( order.getInstance( ).getConfig( ).getString( messages[ 5 ] ).replace( messages[ 6 ], messages[ 7 ] ) ).setLore( previewList ).toItemStack( );
		List<String> sendlist = order.getInstance( ).getConfig( ).getStringList( messages[ 8 ] );
		sendlist.replaceAll( s -> s.replace( messages[ 40 ], messages[ 41 ] ) );
		final ItemStack SEND = new ItemBuilder( new ItemStack( Material.getMaterial( order.getInstance( ).getConfig( ).getInt( messages[ 9 ] ) ) ) ).setDurability( ( short ) order.getInstance( ).getConfig( ).getInt( messages[ 10 ] ) ).setName( order.getInstance( ).getConfig( ).getString( messages[ 11 ] ).replace( messages[ 12 ], messages[ 13 ] ) ).setLore( sendlist ).toItemStack( );
		List<String> nextPageLore = order.getInstance( ).getConfig( ).getStringList( messages[ 14 ] );
		// The stored page is zero-based but shown one-based: page 1 shows current 2 and next 3.
		// The total is ceil(size / 21.0), so 45 kit items give 3.
		nextPageLore.replaceAll
				( s -> s.replace( messages[ 42 ], messages[ 43 ] ).replace( messages[ 44 ], Integer.toString( pages.get( p.getName( ) ) + constants[ 4 ] ) ).replace( messages[ 45 ], Integer.toString( pages.get( p.getName( ) ) + constants[ 6 ] ) ).replace( messages[ 46 ], Integer.toString( ( int ) ( Math.ceil( order.getKitItems( ).get( group.toLowerCase( ) ).size( ) / 21.0 ) ) ) ) );
		final ItemStack NEXT_PAGE = new ItemBuilder( new ItemStack( Material.getMaterial( order.getInstance( ).getConfig( ).getInt( messages[ 15 ] ) ) ) ).setDurability( ( short ) order.getInstance( ).getConfig( ).getInt( messages[ 16 ] ) ).setName( order.getInstance( ).getConfig( ).getString( messages[ 17 ] ).replace( messages[ 18 ], messages[ 19 ] ) ).setLore( nextPageLore ).toItemStack( );
		List<String> previousPageLore = order.getInstance( ).getConfig( ).getStringList( messages[ 20 ] );
		// For the previous button, stored page 1 shows current 2 and previous 1. The total page
		// count uses the same ceil formula as the next button.
		previousPageLore.replaceAll( s -> s.replace( messages[ 47 ], messages[ 48 ] ).replace( messages[ 49 ], Integer.toString( pages.get( p.getName( ) ) + 1 ) ).replace( messages[ 50 ], Integer.toString( pages.get( p.getName( ) ) ) ).replace( messages[ 51 ], Integer.toString( ( int ) ( Math.ceil( order.getKitItems( ).get( group.toLowerCase( ) ).size( ) / 21.0 ) ) ) ) );
		final ItemStack PREVIOUS_PAGE = new ItemBuilder( new ItemStack( Material.getMaterial( order.getInstance( ).getConfig( ).getInt( messages[ 21 ] ) ) ) ).setDurability( ( short ) order.getInstance( ).getConfig( ).getInt( messages[ 22 ] ) ).setName( order.getInstance( ).getConfig( ).getString( messages[ 23 ] ).replace( messages[ 24 ], messages[ 25 ] ) ).setLore( previousPageLore ).toItemStack( );
		// Preview and send buttons are each placed in two slots.
		Menu.setItem( constants[ 35 ], PREVIEW );
		Menu.setItem( constants[ 36 ], PREVIEW );
		Menu.setItem( constants[ 37 ], SEND );
		Menu.setItem( constants[ 38 ], SEND );
		// The previous button is shown only past the first page.
		if ( pages.get( p.getName( ) ) > 0 )
		{
			Menu.setItem( constants[ 25 ], PREVIOUS_PAGE );
		}
		// The next button appears only if items remain beyond the current page, that is, when
		// constants[30] times (page + 1) is less than the list size.
		if ( constants[ 30 ] + constants[ 30 ] * pages.get( p.getName( ) ) < order.getKitItems( ).get( group.toLowerCase( ) ).size( ) )
		{
			Menu.setItem( constants[ 27 ], NEXT_PAGE );
		}
		// Inventory.addItem fills the first empty slots. Because borders and buttons are already
		// placed, kit items flow into the remaining gaps in list order. The loop stops early once
		// the index passes the end of the list.
		for ( int i = constants[ 4 ]; i < constants[ 32 ]; i++ )
		{
			// Index into the group's kit list: slot counter minus one, plus page times
			// constants[30] items per page.
			if ( order.getKitItems( ).get( group.toLowerCase( ) ).size( ) <= ( i - constants[ 4 ] + constants[ 30 ] * pages.get( p.getName( ) ) ) )
			{
				break;
			}
			Menu.addItem( order.getKitItems( ).get( group.toLowerCase( ) ).get( i - constants[ 4 ] + constants[ 30 ] * pages.get( p.getName( ) ) ) );
		}
		p.openInventory( Menu );
	}
	
	public static String INVENTORY_NAME;
	
	
	@EventHandler
	public void ClickMenu( InventoryClickEvent event )
	{
		// The clicker is cast straight to Player.
		final Player p = ( Player ) event.getWhoClicked( );
		order.getPerm( ). getPrimaryGroup( p );
		if ( event.getInventory( ) == null )
		{
			return;
		}
		// Ignores clicks on empty slots and in inventories titled differently, so other menus are
		// left alone.
		if ( hasNullPointer( event.getCurrentItem( ) ) || ! ( event.getInventory( ).getName( ).equals( INVENTORY_NAME ) ) )
		{
			return;
		}
		// Cancelled before the name checks, so even unnamed items in this menu cannot be moved.
		event.setCancelled( true );
		if ( event.getCurrentItem( ).getItemMeta( ).getDisplayName( ) == null )
		{
			return;
		}
		// Buttons are identified by display name. Each branch compares against a config string
		// with a placeholder replaced, so a config name that differs from the one used when the
		// item was built will never match.
		if ( event.getCurrentItem( ).getItemMeta( ).getDisplayName( ).equals
				( order.getInstance( ).getConfig( ).getString( messages[ 26 ] ).replace( messages[ 27 ], messages[ 28 ] ) ) )
		{
			event.getWhoClicked( ).closeInventory( );
		}
		else
		{
			if ( event.getCurrentItem( ).getItemMeta( ).getDisplayName( ).equals
					( order.getInstance( ).getConfig( ).getString( messages[ 29 ] ).replace( messages[ 30 ], messages[ 31 ] ) ) )
			{
				MainMenu.open( p );
			}
			else
			{
				if ( event.getCurrentItem( ).getItemMeta( ).getDisplayName( ).equals
						( order.getInstance( ).getConfig( ).getString( messages[ 32 ] ).replace( messages[ 33 ], messages[ 34 ] ) ) )
				{
					// Moves one page forward and rebuilds the menu. open() then reads the updated
					// value from pages.
					pages.put( p.getName( ), pages.get( p.getName( ) ) + constants[ 4 ] );
					open( p );
				}
				else if ( event.getCurrentItem( ).getItemMeta( ).getDisplayName( ).equals
						( order.getInstance( ).getConfig( ).getString( messages[ 35 ] ).replace( messages[ 36 ], messages[ 37 ] ) ) )
				{
					// Moves one page back. The only lower bound is that the previous button is
					// hidden on page 0.
					pages.put( p.getName( ), pages.get( p.getName( ) ) - constants[ 4 ] );
					open( p );
				}
			}
		}
	}
	
	/**
	 * Filled once by initMessages during class initialization. Entries are null wherever a decoder
	 * failed.
	 */
	private static String[ ] messages;
}
