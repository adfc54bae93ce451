// Part of the backend stand-in (see Backend): calculators, salary, invoices.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

class ToolApi {

    static void register(final Backend b) {
        // 房贷计算器配置：利率 = 基准利率 × 倍数，期数 = 年数 × 12
        b.route("/api/calculator/getCalculatorConfig", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject c = b.db.getJSONObject("calculator");
                JSONObject o = new JSONObject();
                o.put("syRate", rates(c, c.getBigDecimal("syRate")));
                o.put("gjjRate", rates(c, c.getBigDecimal("gjjRate")));
                JSONArray years = new JSONArray();
                for (Object y : c.getJSONArray("ajYears")) {
                    years.add(item(y, Integer.parseInt(y.toString()) * 12));
                }
                o.put("ajYears", years);
                JSONArray ratios = new JSONArray();
                for (Object d : c.getJSONArray("dkRatio")) {
                    ratios.add(item(d, null));
                }
                o.put("dkRatio", ratios);
                o.put("fczYears", c.getJSONArray("fczYears"));
                return Backend.ok(o);
            }
        });
        b.route("/api/pub/submessage/getFdKnowledge", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject c = b.db.getJSONObject("calculator");
                StringBuilder s = new StringBuilder("<html><body><h3>房贷知识</h3>");
                s.append("<p>商业贷款基准利率 ").append(c.getString("syRate")).append("%，公积金贷款基准利率 ")
                        .append(c.getString("gjjRate")).append("%</p>");
                for (Object p : c.getJSONArray("knowledge")) {
                    s.append("<p>").append(p).append("</p>");
                }
                return s.append("</body></html>").toString();
            }
        });

        // 月工资：按 beginDate 的年月取工资条，合计、实发、上月实发、本年累计由服务端算出
        b.route("/api/salary/queryMonthSalary", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String code = r.str("code");
                String month = r.str("beginDate") == null ? "" : r.str("beginDate").substring(0, 7);
                JSONObject row = salary(b, code, month);
                if (row == null) {// 该月无工资条：data、rows 都为空
                    JSONObject none = Backend.ok("");
                    none.put("rows", "");
                    return none;
                }
                JSONObject o = new JSONObject();
                JSONObject paid = new JSONObject();
                paid.put("fixedSalary", wage("固定工资", row.getBigDecimal("fixedSalary")));
                paid.put("lanchBz", wage("午餐补助", row.getBigDecimal("lanchBz")));
                paid.put("trafficBz", wage("交通补助", row.getBigDecimal("trafficBz")));
                paid.put("others", row.getJSONArray("others"));
                paid.put("firstPaidTotal", wage("应发合计", paid(row)));
                JSONObject deduct = new JSONObject();
                deduct.put("selfSb", wage("个人社保", row.getBigDecimal("selfSb")));
                deduct.put("selfGjj", wage("个人公积金", row.getBigDecimal("selfGjj")));
                deduct.put("incomeTax", wage("个人所得税", row.getBigDecimal("incomeTax")));
                deduct.put("others", row.getJSONArray("deductOthers"));
                deduct.put("firstDeductionTotal", wage("扣款合计", deducted(row)));
                JSONObject first = new JSONObject();
                first.put("amountPaid", paid);
                first.put("deductions", deduct);
                first.put("thisMonth", wage("本月实发", net(row)));
                JSONObject last = salary(b, code, lastMonth(month));
                first.put("lastMonth", wage("上月实发", last == null ? BigDecimal.ZERO : net(last)));
                BigDecimal total = BigDecimal.ZERO;
                for (Object x : b.table("salaries")) {
                    JSONObject s = (JSONObject) x;
                    String m = s.getString("month");
                    if (s.getString("code").equals(code) && m.startsWith(month.substring(0, 4)) && m.compareTo(month) <= 0) {
                        total = total.add(net(s));
                    }
                }
                first.put("totalIssued", wage("本年累计实发", total));
                first.put("specialMark", row.getString("specialMark"));
                first.put("issuedDate", row.getString("issuedDate"));
                o.put("firstSalary", first);
                return Backend.ok(o);
            }
        });

        // 发票助手：我的单位（所在公司）、个人、收藏到首页的单位
        b.route("/api/invoice/getSelfRelInvoice", new Backend.Api() {
            public Object answer(Backend.Request r) {
                JSONObject user = b.find("users", "code", r.str("code"));
                if (user == null) {
                    return Backend.error("用户不存在");
                }
                String code = user.getString("code");
                JSONObject o = new JSONObject();
                JSONObject mine = b.find("invoices", "orgId", user.getString("orgId"));
                if (mine != null) {
                    o.put("mycompany", invoice(b, mine, code));
                }
                o.put("selfName", user.getString("name"));
                JSONArray favors = new JSONArray();
                for (Object f : b.table("invoiceFavors")) {
                    JSONObject row = (JSONObject) f;
                    if (row.getString("code").equals(code)) {
                        favors.add(invoice(b, b.find("invoices", "id", row.getString("invoiceId")), code));
                    }
                }
                o.put("favors", favors);
                return Backend.ok(o);
            }
        });
        b.route("/api/invoice/favorInvoice", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String code = r.str("code");
                String id = r.str("invoiceId");
                if (b.find("users", "code", code) == null || b.find("invoices", "id", id) == null) {
                    return Backend.error("单位不存在");
                }
                JSONArray favors = b.table("invoiceFavors");
                favors.remove(favor(b, code, id));
                if ("1".equals(r.str("isfavor"))) {
                    JSONObject row = new JSONObject();
                    row.put("code", code);
                    row.put("invoiceId", id);
                    favors.add(row);
                }
                return Backend.ok(null);
            }
        });
        // 单位名称或税号含关键字的单位，按页（page 从 1 起，pagesize 条）
        b.route("/api/invoice/queryInvoiceList", new Backend.Api() {
            public Object answer(Backend.Request r) {
                String key = r.str("keyword") == null ? "" : r.str("keyword");
                int size = r.num("pagesize", 10);
                int from = (r.num("page", 1) - 1) * size;
                JSONArray page = new JSONArray();
                int n = 0;
                for (Object x : b.table("invoices")) {
                    JSONObject row = (JSONObject) x;
                    if (row.getString("compName").contains(key) || row.getString("taxpayerNo").contains(key)) {
                        if (n >= from && n < from + size) {
                            page.add(invoice(b, row, r.user == null ? null : r.user.getString("code")));
                        }
                        n++;
                    }
                }
                return Backend.ok(page);
            }
        });
        // 二维码和分享链接打开的开票信息页：单位（invoiceId）或个人（code）
        b.route("/api/pub/submessage/getInvoiceHelper", new Backend.Api() {
            public Object answer(Backend.Request r) {
                StringBuilder s = new StringBuilder("<html><body>");
                JSONObject row = b.find("invoices", "id", r.str("invoiceId"));
                JSONObject user = b.find("users", "code", r.str("code"));
                if (row != null) {
                    s.append("<h3>").append(row.getString("compName")).append("</h3><p>税号：").append(row.getString("taxpayerNo"))
                            .append("</p><p>地址、电话：").append(row.getString("address")).append(" ").append(row.getString("telNo"))
                            .append("</p><p>开户行及账号：").append(row.getString("openBank")).append(" ").append(row.getString("account")).append("</p>");
                } else if (user != null) {
                    s.append("<h3>个人发票抬头</h3><p>").append(user.getString("name")).append("</p>");
                } else {
                    s.append("<p>开票信息不存在</p>");
                }
                return s.append("</body></html>").toString();
            }
        });
    }

    private static JSONArray rates(JSONObject c, BigDecimal base) {
        JSONArray list = new JSONArray();
        for (Object m : c.getJSONArray("multiples")) {
            list.add(item(m, base.multiply(new BigDecimal(m.toString())).stripTrailingZeros().toPlainString()));
        }
        return list;
    }

    private static JSONObject item(Object value1, Object value2) {
        JSONObject o = new JSONObject();
        o.put("value1", value1.toString());
        if (value2 != null) {
            o.put("value2", value2.toString());
        }
        return o;
    }

    private static JSONObject wage(String name, BigDecimal value) {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("value", value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return o;
    }

    private static JSONObject salary(Backend b, String code, String month) {
        return b.find("salaries", "code", code, "month", month);
    }

    private static String lastMonth(String month) {
        int y = Integer.parseInt(month.substring(0, 4)), m = Integer.parseInt(month.substring(5, 7)) - 1;
        return m == 0 ? (y - 1) + "-12" : y + "-" + (m < 10 ? "0" : "") + m;
    }

    private static BigDecimal sum(JSONObject row, String list, String... fields) {
        BigDecimal t = BigDecimal.ZERO;
        for (String f : fields) {
            t = t.add(row.getBigDecimal(f));
        }
        for (Object o : row.getJSONArray(list)) {
            t = t.add(((JSONObject) o).getBigDecimal("value"));
        }
        return t;
    }

    private static BigDecimal paid(JSONObject row) {
        return sum(row, "others", "fixedSalary", "lanchBz", "trafficBz");
    }

    private static BigDecimal deducted(JSONObject row) {
        return sum(row, "deductOthers", "selfSb", "selfGjj", "incomeTax");
    }

    private static BigDecimal net(JSONObject row) {
        return paid(row).subtract(deducted(row));
    }

    private static JSONObject favor(Backend b, String code, String id) {
        return b.find("invoiceFavors", "code", code, "invoiceId", id);
    }

    /** An invoice title as the app reads it, with isfavor for the given employee. */
    private static JSONObject invoice(Backend b, JSONObject row, String code) {
        JSONObject o = row.clone();
        o.remove("orgId");
        o.put("isfavor", favor(b, code, row.getString("id")) == null ? "0" : "1");
        return o;
    }
}
