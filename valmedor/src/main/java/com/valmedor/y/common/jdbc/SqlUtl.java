/*
 * Builds SQL fragments from bean classes, column maps, condition beans and order beans. Column
 * lists and the table name come from BeanUtl and the BeanAlias annotation. Update and insert
 * statements use each map key both as column and as a :key marker, the named style that
 * SqlNamedUtl.namedSupport turns into ?. The condition builders write :name markers and put each
 * value into the caller's params map, which they share and extend across calls so repeated columns
 * get distinct names. The order builders join order beans and may append a create_datetime desc
 * fallback.
 */
package com.valmedor.y.common.jdbc;

import com.valmedor.y.common.bean.BeanAlias;
import com.valmedor.y.common.bean.BeanUtl;
import com.valmedor.y.common.jdbc.query.CompareType;
import com.valmedor.y.common.jdbc.query.ConditionBean;
import com.valmedor.y.common.jdbc.query.OrderBean;
import com.valmedor.y.common.string.StringUtl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlUtl {
	
	/**
	 * user_name gives userName.
	 */
	public static String column2Member(String column){
		// Lowercases first, then uppercases the character after each underscore and drops the
		// underscore: 'ORDER_ID_2' gives 'orderId2'.
		Matcher matcher = Pattern.compile("_(\\w)").matcher(StringUtl.lowerCase(column));
		StringBuffer member = new StringBuffer();
		while(matcher.find()){
			matcher.appendReplacement(member, StringUtl.upperCase(matcher.group(1)));
		}
		matcher.appendTail(member);
		return member.toString();
	}
	
	/**
	 * userName gives user_name.
	 */
	public static String member2Column(String member){
		// Every uppercase letter gets an underscore before it, so a leading capital or an acronym
		// gives 'URL' → '_u_r_l'.
		String column = member.replaceAll("([A-Z])", "_$1");
		return StringUtl.lowerCase(column);
	}
	
	
	public static String getColumns(Class<?> clazz){
		String append = ", ";
		List<String> properties = BeanUtl.getPropertieNamesWithSimple(clazz);
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<properties.size();i++){
			sb.append(properties.get(i)).append(append);
		}
		// Cuts the final ', '; with no properties there is nothing to cut and substring(0, -2)
		// throws StringIndexOutOfBoundsException.
		return sb.toString().substring(0, sb.length()-append.length());
	}
	
	public static String getColumns(Class<?> clazz, String tableAlias){
		String append = ", ";
		List<String> properties = BeanUtl.getPropertieNamesWithSimple(clazz);
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<properties.size();i++){
			sb.append(tableAlias).append(".").append(properties.get(i)).append(append);
		}
		return sb.toString().substring(0, sb.length()-append.length());
	}
	
	public static String getTable(Class<?> clazz){
		// The simple class name serves unless the class carries BeanAlias, whose value then wins.
		String tableName = clazz.getSimpleName();
		BeanAlias annotation = clazz.getAnnotation(BeanAlias.class);
		if(annotation!=null){
			tableName = annotation.value();
		}
		return tableName;
	}
	
	public static String getColumn(Class<?> clazz, String member){
		return BeanUtl.getAliasName(clazz, member);
	}
	
	public static String getColumn(Class<?> clazz, String member, String alias){
		String aliasName = BeanUtl.getAliasName(clazz, member);
		// The mapped column name prefixed with the alias and a dot, as 'u.' plus the name for
		// alias u.
		return alias + "." + aliasName;
	}
	
	public static String getColumns(Class<?> clazz, List<String> members){
		String append = ", ";
		StringBuilder sb = new StringBuilder();
		for(String member : members){
			sb.append(getColumn(clazz, member)).append(append);
		}
		// Same trimming as above, so members must not be empty.
		return sb.toString().substring(0, sb.length()-append.length());
	}
	
	public static String getColumns(Class<?> clazz, List<String> members, String tableAlias){
		String append = ", ";
		StringBuilder sb = new StringBuilder();
		for(String member : members){
			sb.append(getColumn(clazz, member, tableAlias)).append(append);
		}
		return sb.toString().substring(0, sb.length()-append.length());
	}
	
	/**
	 * Keys are written in the map's iteration order: keys a and b with condition 'id = :id' give
	 * 'update t set a = :a, b = :b where id = :id '. A condition marker named like an update key
	 * binds the update value; SqlNamedUtl.moreRenamed renames such clashes.
	 */
	public static String generateUpdateSql(String tableName, Map<String, Object> updates, String condition){
		Set<?> set = updates.keySet();
		Iterator<?> it = set.iterator();
		StringBuilder columns = new StringBuilder();
		int i = 0;
		while(it.hasNext()){
			String string = (String) it.next();
			if(i == 0){
				columns.append(string).append(" = :").append(string);
			}else{
				columns.append(", ").append(string).append(" = :").append(string);
			}
			i++;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("update ").append(tableName).append(" set ").append(columns).append(" ");
		// A null or blank condition leaves out the where clause, so the statement covers every
		// row.
		condition = trimContain2Null(condition);
		if(condition != null){
			sql.append("where ").append(condition).append(" ");
		}
		return sql.toString();
	} 
	
	/**
	 * Null or whitespace-only text gives null; other text comes back trimmed.
	 */
	private static String trimContain2Null(String string){
		if(string != null){
			string = string.trim();
			if(string.isEmpty()){
				return null;
			}
		}
		return string;
	}
	
	/**
	 * Keys a and b give 'insert into t (a, b) values (:a, :b) '; an empty map gives empty
	 * parentheses.
	 */
	public static String generateInsertSql(String tableName, Map<String, Object> inserts){
		Set<?> set = inserts.keySet();
		Iterator<?> it = set.iterator();
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		int i = 0;
		while (it.hasNext()) {
			String string = (String) it.next();
			if(i == 0){
				columns.append(string);
				values.append(":").append(string);
			}else{
				columns.append(", ").append(string);
				values.append(", ").append(":").append(string);
			}
			i++;
		}
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(tableName).append(" (").append(columns).append(") values (").append(values)
				.append(") ");
		return sql.toString();
	}
	
	public static String getConditionColumns(List<ConditionBean> conditions, Map<String, Object> params){
		StringBuilder conditionSql = new StringBuilder();
		for(int i=0;i<conditions.size();i++){
			ConditionBean bean = conditions.get(i);
			String columnValue = bean.getColumn();
			BigDecimal j = BigDecimal.ONE;
			// Picks a marker name not yet in params, trying the column, then column_1, column_2
			// and so on. Since params is filled below, a column repeated in this list or in an
			// earlier call gets a new name: with age already present, age becomes age_1.
			while(params.containsKey(columnValue)){
				columnValue = bean.getColumn() + "_" + j.toString();
				j = j.add(BigDecimal.ONE);
			}
			// Each condition after the first is preceded by its own logic type; the first one's
			// logic type is not written here.
			if(i==0){}else{
				conditionSql.append(bean.getLogicType() + " ");
			}
			boolean isadd = false;
			// For equals and not_equals the value picks the operator: a Collection gives 'in (
			// :name )' or 'not in', and text containing % gives 'like' or 'not like'. Other values
			// fall through to = or !=.
			if(CompareType.equals.equals(bean.getCompareType()) || CompareType.not_equals.equals(bean.getCompareType())){
				if(bean.getValue() instanceof Collection){
					String in = "in ";
					if(CompareType.not_equals.equals(bean.getCompareType())){
						in = "not in ";
					}
					conditionSql.append(bean.getColumn()).append(" ").append(in).append("( ")
						.append(":").append(columnValue).append(" ").append(") ").append(" ");
					isadd = true;
				}else if(bean.getValue() instanceof CharSequence){
					String like = "like ";
					if(CompareType.not_equals.equals(bean.getCompareType())){
						like = "not like ";
					}
					String stringValue = StringUtl.getString(bean.getValue());
					if(stringValue.contains("%")){
						conditionSql.append(bean.getColumn()).append(" ").append(like)
								.append(":").append(columnValue).append(" ");
						isadd = true;
					}
				}
			}
			if(!isadd){
				String equals = "= ";
				if(CompareType.not_equals.equals(bean.getCompareType())){
					equals = "!= ";
				}
				// equals and not_equals reach default and keep the operator chosen above; a null
				// compare type makes this switch throw NullPointerException.
				switch (bean.getCompareType()) {
				case absolute_equals:
					equals = "= ";
					break;
				case absolute_not_equals:
					equals = "!= ";
					break;
				case large:
					equals = "> ";
					break;
				case large_equals:
					equals = ">= ";
					break;
				case little:
					equals = "< ";
					break;
				case little_equals:
					equals = "<= ";
					break;
				case is_null:
					equals = "is null ";
					break;
				case is_not_null:
					equals = "is not null ";
					break;
				case in:
					equals = "in ";
					break;
				case not_in:
					equals = "not in ";
					break;
				default:
					break;
				}
				// is null and is not null take no marker, in and not_in wrap it in parentheses,
				// and the rest write 'column op :name '.
				switch (bean.getCompareType()) {
				case is_null:
				case is_not_null:{
					conditionSql.append(bean.getColumn()).append(" ").append(equals);
					break;
				}
				case in:
				case not_in:{
					conditionSql.append(bean.getColumn()).append(" ").append(equals)
						.append("( :").append(columnValue).append(" ) ");
					break;
				}
				default:{
					conditionSql.append(bean.getColumn()).append(" ").append(equals)
								.append(":").append(columnValue).append(" ");	
				}
				}
			}
			// The value is stored even for is null and is not null, where no marker uses it.
			params.put(columnValue, bean.getValue());
		}
		return conditionSql.toString();
	}
	
	public static String getConditionSqlOne(List<ConditionBean> conditions, Map<String, Object> params){
		String conditionColumns = getConditionColumns(conditions, params);
		if(!StringUtl.isEmpty(conditionColumns)){
			// Wraps the group in parentheses led by its first bean's logic type: beans b (and) and
			// c (or) give 'and ( b = :b or c = :c ) '. The emptiness check comes first, so an
			// empty group returns its empty text without reaching get(0).
			return conditions.get(0).getLogicType() + " ( " + conditionColumns + ") ";
		}
		return conditionColumns;
	}
	
	public static String getConditionSql(List<List<ConditionBean>> conditions, Map<String, Object> params){
		StringBuilder stringBuilder = new StringBuilder();
		for(List<ConditionBean> list:conditions){
			// Every group begins with its logic word, so the result needs a preceding predicate to
			// form valid SQL; the shared params keeps names distinct across groups.
			stringBuilder.append(getConditionSqlOne(list, params));
		}
		return stringBuilder.toString();
	}
	
	public static String getConditionColumnsTwo(List<List<ConditionBean>> conditions, Map<String, Object> params){
		StringBuilder stringBuilder = new StringBuilder();
		int i=0;
		for(List<ConditionBean> list:conditions){
			// The first group is written bare with no leading logic word and later ones are
			// wrapped: groups [a] and [b, c] give 'a = :a and ( b = :b or c = :c ) ' with the
			// logic types above.
			if(i==0)
				stringBuilder.append(getConditionColumns(list, params));
			else
				stringBuilder.append(getConditionSqlOne(list, params));
			i++;
		}
		return stringBuilder.toString();
	}
	
	public static String getOrderColumns(List<OrderBean> orders){
		return getOrderColumns(orders,null);
	}
	
	public static String getOrderColumns(List<OrderBean> orders, String alias){
		StringBuilder orderSql = new StringBuilder();
		for(int i=0;i<orders.size();i++){
			OrderBean bean = orders.get(i);
			if(i != 0){
				orderSql.append(", ");
			}
			// Each bean gives 'column type', prefixed with the alias and a dot when alias is not
			// empty, joined by ', '.
			if(StringUtl.isEmpty(alias)){
				orderSql.append(bean.getColumn()).append(" ").append(bean.getType());
			}else{
				orderSql.append(alias).append(".");
				orderSql.append(bean.getColumn()).append(" ").append(bean.getType());
			}
		}
		// A non-empty result ends with one space, which the getOrderSql methods replace.
		if(orderSql.length() > 0){
			orderSql.append(" ");
		}
		return orderSql.toString();
	}
	
	public static String getOrderSql(List<OrderBean> orders){
		return getOrderSql(orders, null);
	}
	
	public static String getOrderSql(List<OrderBean> orders, String defaultAlias){
		// Uses no column alias. The trailing space is swapped for ', ' so the create_datetime desc
		// fallback always follows: name asc gives 'order by name asc, create_datetime desc ', and
		// no orders give 'order by create_datetime desc '.
		String orderColumn = getOrderColumns(orders);
		if(!StringUtl.isEmpty(orderColumn)){
			orderColumn = orderColumn.substring(0, orderColumn.length()-1) + ", ";
		}
		if(StringUtl.isEmpty(defaultAlias)){
			return "order by " + orderColumn + "create_datetime desc ";
		}
		// defaultAlias qualifies only the fallback column.
		return "order by " + orderColumn + defaultAlias + ".create_datetime desc ";
	}
	
	public static String getOrderSql(List<OrderBean> orders, String alias, String defaultAlias){
		// Unlike the two-argument form, alias qualifies the given order columns, while
		// defaultAlias still qualifies only the fallback.
		String orderColumn = getOrderColumns(orders, alias);
		if(!StringUtl.isEmpty(orderColumn)){
			orderColumn = orderColumn.substring(0, orderColumn.length()-1) + ", ";
		}
		if(StringUtl.isEmpty(defaultAlias)){
			return "order by " + orderColumn + "create_datetime desc ";
		}
		return "order by " + orderColumn + defaultAlias + ".create_datetime desc ";
	}
	
	public static String getOrderSql(List<OrderBean> orders, String alias, boolean needDefault, String defaultAlias){
		String orderColumn = getOrderColumns(orders, alias);
		if(!StringUtl.isEmpty(orderColumn)){
			orderColumn = orderColumn.substring(0, orderColumn.length()-1) + ", ";
		}
		if(needDefault){
			if(StringUtl.isEmpty(defaultAlias)){
				return "order by " + orderColumn + "create_datetime desc ";
			}
			return "order by " + orderColumn + defaultAlias + ".create_datetime desc ";
		}
		// Without the fallback, no orders give empty text; otherwise the ', ' added above is cut
		// again: name asc with alias u gives 'order by u.name asc '.
		if(StringUtl.isEmpty(orderColumn)){
			return "";
		}
		orderColumn = orderColumn.substring(0, orderColumn.length()-2);
		return "order by " + orderColumn + " ";
	}
	
}
