/*
 * Rewrites SQL text that uses backslash escapes, $name text substitution and :name bind markers,
 * and renames parameter names that clash. escapeCore swaps every two-character escape such as \:
 * for a numbered placeholder \N| and records N with the escaped character in a map, which hides it
 * from the name scans. Each public method except listSupport escapes first, then scans and
 * rewrites, then restores the placeholders. escapeDeal restores the bare character, while the
 * others also restore the backslash so a later pass still sees the escape. listSupport instead
 * expands array and collection arguments of positional ? SQL.
 */
package com.valmedor.y.common.jdbc;

import com.valmedor.y.common.entity.StringArrayEntity;
import com.valmedor.y.common.entity.StringMapEntity;
import com.valmedor.y.common.jdbc.param.SqlNamedParamConvert;
import com.valmedor.y.common.jdbc.param.SqlNamedParamConvertUtl;
import com.valmedor.y.common.object.ObjectUtl;
import com.valmedor.y.common.string.StringUtl;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlNamedUtl
{
	private static String escapeEnd = "\\|";
	private static String paramsNotSet = "参数未设定";
	/**
	 * Characters allowed in a $ or : name are letters, digits, underscore and dot; the patterns
	 * use it with *, so a name may be empty.
	 */
	private static String cmdRegex = "[\\._\\w]";
	private static String escape = "\\";
	/**
	 * escape is one backslash; escapeSlash is two, which as a regex or as an appendReplacement
	 * string stands for one literal backslash, just as escapeEnd yields the literal | that closes
	 * each placeholder.
	 */
	private static String escapeSlash = escape + "\\";
	/**
	 * Characters preDealReplace prefixes with a backslash; the backslash must come first, or the
	 * backslashes added before $ would be doubled again.
	 */
	private static List<String> listCmd = new LinkedList<>();
	static
	{
		listCmd.add("\\");
		listCmd.add("$");
	}
	
	/*转义准备方法*/
	private static String escapeCore(String content, Map<String, String> params)
	{
		// Matches a backslash plus any one character, line breaks included; with an empty map,
		// 'a\:b' becomes 'a\0|b' and the map gets 0 → ':'.
		String regex = escapeSlash + "(.)";
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
		Matcher m = pattern.matcher(content);
		StringBuffer temp = new StringBuffer();
		// The map only ever receives these numeric keys, so numbering from its size adds new keys
		// on a second call with the same map, as preDealParam makes, instead of overwriting
		// earlier ones.
		int i = params.size();
		while(m.find())
		{
			String tag = String.valueOf(i);
			String cmd = m.group(1);
			params.put(tag, cmd);
			m.appendReplacement(temp, escapeSlash + tag + escapeEnd);
			i++;
		}
		m.appendTail(temp);
		return temp.toString();
	}
	private static String preDealParam(String param, Map<String, String> params)
	{
		// A value without backslashes needs no placeholders; otherwise every backslash is doubled
		// first, so escapeCore turns each into its own placeholder holding one backslash: 'a\b'
		// becomes 'a\\b', then 'a\N|b' with N → '\'.
		if(!param.contains(escape))
		{
			return param;
		}
		return escapeCore(param.replace(escape, escapeSlash), params);
	}
	/*转义去除方法*/
	private static StringMapEntity<String, String> escape(String content)
	{
		Map<String, String> map = new HashMap<String, String>();
		return new StringMapEntity<String, String>(escapeCore(content, map), map);
	}
	
	/*特殊字符处理*/
	private static String preDealReplace(String replace)
	{
		// Makes the text literal for appendReplacement, where a bare backslash or $ would be read
		// as an escape or a group reference.
		for(String cmd : listCmd)
		{
			if(replace.contains(cmd))
			{
				replace = replace.replace(cmd, escape + cmd);
			}
		}
		return replace;
	}
	private static String escapeBack(String content, Map<String, String> params)
	{
		// Each \N| placeholder becomes its stored character alone, so an escape sequence loses its
		// backslash.
		String regex = escapeSlash + "(\\d+)" + escapeEnd;
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(content);
		StringBuffer temp = new StringBuffer();
		while(matcher.find())
		{
			matcher.appendReplacement(temp, preDealReplace(params.get(matcher.group(1))));
		}
		matcher.appendTail(temp);
		return temp.toString();
	}
	private static String noEscapeBack(String content, Map<String, String> params)
	{
		String regex = escapeSlash + "(\\d+)" + escapeEnd;
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(content);
		StringBuffer temp = new StringBuffer();
		while(matcher.find())
		{
			// Puts the backslash back before the stored character: '\0|' with 0 → ':' returns to
			// '\:'.
			matcher.appendReplacement(temp, escapeSlash + preDealReplace(params.get(matcher.group(1))));
		}
		matcher.appendTail(temp);
		return temp.toString();
	}
	/*处理$类型*/
	public static String variableSupport(String param, Map<String, Object> params)
	{
		StringMapEntity<String, String> core = escape(param);
		String regex = "\\$(" + cmdRegex + "*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(core.getString());
		StringBuffer temp = new StringBuffer();
		while(matcher.find())
		{
			String cmd = matcher.group(1);
			String paramContent = StringUtl.getString(params.get(cmd));
			// A key present with a null value removes the $name text, while a missing key throws
			// RuntimeException with the name.
			if(paramContent == null)
			{
				if(params.containsKey(cmd))
				{
					matcher.appendReplacement(temp, "");
				}
				else
				{
					throw new RuntimeException(paramsNotSet + ": " + cmd);
				}
			}
			else
			{
				// Backslashes in the value join the same placeholder map, so noEscapeBack writes
				// each one doubled, as an escaped backslash that a later escapeDeal turns back
				// into one; the inserted value is not scanned again for $ names.
				matcher.appendReplacement(temp, preDealReplace(preDealParam(paramContent, core.getMap())));
			}
		}
		matcher.appendTail(temp);
		return noEscapeBack(temp.toString(), core.getMap());
	}
	
	/*处理:类型*/
	public static StringArrayEntity<Object> namedSupport(String content, Map<String, Object> params)
	{
		StringMapEntity<String, String> core = escape(content);
		ArrayList<Object> paramList = new ArrayList<Object>();
		// A colon followed by no name character gives the empty name, which throws unless params
		// has the key "", so such colons must be written as '\:'.
		String regex = ":(" + cmdRegex + "*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(core.getString());
		StringBuffer temp = new StringBuffer();
		while(matcher.find())
		{
			String cmd = matcher.group(1);
			Object param = params.get(cmd);
			if(!params.containsKey(cmd))
			{
				throw new RuntimeException(paramsNotSet + ": " + cmd);
			}
			else
			{
				// Converters are tried in list order, each given paramList; the first returning
				// true ends the loop and the raw value is not appended, otherwise the value itself
				// is appended. Each occurrence of a name is bound again, so a name used twice adds
				// two entries.
				List<SqlNamedParamConvert> converts = SqlNamedParamConvertUtl.getList();
				boolean tag = false;
				for(SqlNamedParamConvert convert:converts)
				{
					tag = convert.deal(param, paramList);
					if(tag)
					{
						break;
					}
				}
				if(!tag)
				{
					paramList.add(param);
				}
			}
			matcher.appendReplacement(temp, "?");
		}
		matcher.appendTail(temp);
		// Escapes stay as backslash pairs in the returned SQL, and parameter order follows the
		// markers' order in the text.
		return new StringArrayEntity<Object>(noEscapeBack(temp.toString(), core.getMap()), paramList.toArray(new Object[0]), Object.class);
	}
	
	public static String escapeDeal(String content)
	{
		// 'a\:b' gives 'a:b' and 'a\\b' gives 'a\b'.
		StringMapEntity<String, String> core = escape(content);
		return escapeBack(core.getString(), core.getMap());
	}
	
	@SuppressWarnings("unchecked")
	public static StringArrayEntity<Object> listSupport(String sql, Object[] params)
	{
		List<Object> paramList = new LinkedList<Object>();
		int paramCount = params.length;
		int shift = 0;
		for(int i = 0;i < paramCount;i++)
		{
			Object object = params[i];
			// byte[] is left out so a binary value binds as one parameter instead of one ? per
			// byte.
			if(object != null && (object.getClass().isArray()) && !(object instanceof byte[]))
			{
				StringBuilder replacement = new StringBuilder();
				// shift counts the ? markers added by earlier expansions, so i + shift is this
				// argument's ? position in the current sql. For 'a=? and b in (?) and c in (?)'
				// with arguments 1, {x,y,z}, {p,q}, the second argument has offset 1 and raises
				// shift to 2, so the third has offset 4.
				int offset = i + shift;
				// Read through Array, so int[] and other primitive arrays expand as Object[] does.
				int itemCount = Array.getLength(object);
				for(int j = 0;j < itemCount;j++)
				{
					// An empty array or collection gives an empty replacement, adds no parameter
					// and leaves shift unchanged.
					if(j == 0)
					{
						replacement.append("?");
					}
					else
					{
						replacement.append(", ?");
						shift++;
					}
					Object param = Array.get(object, j);
					List<SqlNamedParamConvert> converts = SqlNamedParamConvertUtl.getList();
					boolean tag = false;
					for(SqlNamedParamConvert convert:converts)
					{
						tag = convert.deal(param, paramList);
						if(tag)
						{
							break;
						}
					}
					if(!tag)
					{
						paramList.add(param);
					}
				}
				sql = StringUtl.replaceAll(sql, "\\?", replacement.toString(), offset);
			}
			else
			{
				if(object instanceof Collection)
				{
					Collection<Object> collection = (Collection<Object>) object;
					Iterator<Object> it = collection.iterator();
					StringBuilder replacement = new StringBuilder();
					int offset = i + shift;
					int j = 0;
					while(it.hasNext())
					{
						if(j == 0)
						{
							replacement.append("?");
						}
						else
						{
							replacement.append(", ?");
							shift++;
						}
						Object param = it.next();
						List<SqlNamedParamConvert> converts = SqlNamedParamConvertUtl.getList();
						boolean tag = false;
						for(SqlNamedParamConvert convert:converts)
						{
							tag = convert.deal(param, paramList);
							if(tag)
							{
								break;
							}
						}
						if(!tag)
						{
							paramList.add(param);
						}
						j++;
					}
					sql = StringUtl.replaceAll(sql, "\\?", replacement.toString(), offset);
				}
				else
				{
					// Null and any other single value binds as it is, one ? each.
					paramList.add(object);
				}
			}
		}
		return new StringArrayEntity<Object>(sql, paramList.toArray(), Object.class);
	}
	
	public static StringMapEntity<String, Object> moreRenamed(Map<String, Object> updates, String condition, Map<String, Object> conditions)
	{
		// The result map starts from ObjectUtl.copy(updates) and receives every condition value
		// whose key is kept or renamed.
		Map<String, Object> updatesCopy = ObjectUtl.copy(updates);
		StringMapEntity<String, String> core = escape(condition);
		String content = core.getString();
		Set<String> vars = new HashSet<String>();
		String regex = "([:\\$])(" + cmdRegex + "*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(content);
		// Collects each name the condition uses after : or $; escaped characters sit inside
		// placeholders, so they are not read as names.
		while(m.find())
		{
			String cmd = m.group(2);
			vars.add(cmd);
		}
		Set<String> sets = conditions.keySet();
		for(String key:sets)
		{
			String conditionKey = key;
			if(updatesCopy.containsKey(key))
			{
				BigDecimal i = BigDecimal.ONE;
				// The first test forces at least one step, so a clashing key always gets a suffix,
				// then counts up until unused: with updates holding status and status_1, condition
				// key status becomes status_2.
				while(i.equals(BigDecimal.ONE) || updatesCopy.containsKey(conditionKey))
				{
					conditionKey = key + "_" + i.toString();
					i = i.add(BigDecimal.ONE);
				}
				// A clashing key the condition text never uses is skipped, so its value is not
				// added to the result.
				if(!vars.contains(key))
				{
					continue;
				}
				m = pattern.matcher(content);
				StringBuffer temp = new StringBuffer();
				while(m.find())
				{
					String cmd = m.group(2);
					// The greedy name pattern reads whole names, so ':status_x' stays when
					// renaming status; '$1' keeps the original : or $.
					if(cmd.equals(key))
					{
						m.appendReplacement(temp, "$1" + conditionKey);
					}
					else
					{
						m.appendReplacement(temp, "$0");
					}
				}
				m.appendTail(temp);
				content = temp.toString();
			}
			// Later keys check updatesCopy, so they also avoid this name.
			updatesCopy.put(conditionKey, conditions.get(key));
		}
		return new StringMapEntity<String, Object>(noEscapeBack(content, core.getMap()), updatesCopy);
	}
}
