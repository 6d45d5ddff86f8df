package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the campus service (Soap.CAMPUS, base/WebServiceWTG) and the gen B campus and job
 * fair operations. Schools are the schools rows (regionId, majorType 1-12, isRm, isCampus).
 */
final class GenBCampusRmSoap {
    /** Schools a page (SchoolListActivity pages by 40). */
    static final int SCHOOL_PAGE = 40;

    private GenBCampusRmSoap() {
    }

    static void register(Soap soap, Store s) {
        // WebServiceWTG.GetDcSchoolByRegionID: table 1 holds the count (Column1), then one dtSchool
        // row per school of page pageNo. regionID "0" and majorType "0" take all; keyWord is part
        // of the name.
        soap.on(Soap.CAMPUS, "GetDcSchoolByRegionID", call -> {
            String region = call.param("regionID");
            String major = call.param("majorType");
            List<JsonObject> found = s.where("schools", r -> ("0".equals(region) || Store.str(r, "regionId").startsWith(region))
                    && ("0".equals(major) || major.isEmpty() || Store.str(r, "majorType").equals(major))
                    && Store.str(r, "name").contains(call.param("keyWord")));
            int page = (int) Math.max(1, Store.num(call.param("pageNo"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * SCHOOL_PAGE; i < Math.min(found.size(), page * SCHOOL_PAGE); i++) {
                JsonObject r = found.get(i);
                rows.add(Soap.row("ID", Store.str(r, "id"), "Name", Store.str(r, "name"),
                        "IsRm", Store.str(r, "isRm"), "IsCampus", Store.str(r, "isCampus")));
            }
            List<Map<String, Object>> count = new ArrayList<>();
            count.add(Soap.row("Column1", found.size()));
            return Soap.dataSet(Soap.table("Table", count), Soap.table("dtSchool", rows));
        });
    }
}
