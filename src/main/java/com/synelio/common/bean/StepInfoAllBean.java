/*
 * Holds one step of a workflow as plain serializable data: the outer bean carries a step code, a
 * voice string and one nested StepInfoBean. The nested bean holds the item, storage location,
 * container and selection fields for that step. Its list fields hold entries of three smaller
 * nested value types. No method computes, validates or copies anything; each accessor reads or
 * writes exactly one field, so callers must keep related fields consistent.
 */
package com.synelio.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if everything reachable from it is serializable
 * too; StepInfoBean and its three nested types implement Serializable, so a whole step can be
 * written as long as the List implementations stored in it are serializable as well.
 */
public class StepInfoAllBean implements Serializable {

    private String stepCode;
    /**
     * Null until setStepInfo is called, so any reader of getStepInfo() on a freshly built bean
     * must handle null before touching the nested fields.
     */
    private StepInfoBean stepInfo;
    /**
     * Independent of StepInfoBean.voice: setting one leaves the other unchanged, and nothing here
     * copies a value between them.
     */
    private String voice;

    public String getStepCode() {
        return stepCode;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public StepInfoBean getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(StepInfoBean stepInfo) {
        this.stepInfo = stepInfo;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * Being a static nested class, it can be created on its own as new
     * StepInfoAllBean.StepInfoBean() and holds no hidden reference to an outer bean, so it can be
     * serialized or passed around without one.
     */
    public static class StepInfoBean implements Serializable {

        /**
         * This field, itemUnitName and targetSerialNumber start as empty strings, so on a new
         * instance their getters return an empty string while every other String getter here
         * returns null.
         */
        private String storageAreaUkid = "";//库区Ukid
        private String itemUnitName = "";//商品单位名称
        /**
         * Has no initializer, unlike itemUnitName above, so a new instance has a null unit id next
         * to an empty unit name.
         */
        private String itemUnitUkid;//商品单位Ukid
        private String floor;
        private String floorName;
        /**
         * Location levels come as value and Name pairs (floor, row, lattic, line); each half has
         * its own setter and nothing keeps the two halves of a pair in step.
         */
        private String row;
        private String rowName;
        private String lattic;
        private String latticName;
        /**
         * Like every boolean field here, this starts as false until a setter is called.
         */
        private boolean placeNoneCombination;//设置放入目标集合时，是否可以不放配货单(选集合时，不放任何配货单）
        /**
         * The accessors are isAll() and setAll(boolean), so the JavaBeans property is "all" while
         * the field is "isAll"; tools that map by field name rather than by accessor see the
         * longer name. The isLast flags further down follow the same pattern.
         */
        private boolean isAll;
        private String transportAreaCode;
        private String transportLine;
        private String line;
        private String lineName;
        private String itemCode;
        private String itemImgUrl;
        private String itemName;
        /**
         * A primitive long, so it is never null and starts at 0; the setter accepts any value,
         * negatives included, without a check.
         */
        private long itemNumber;
        private String itemUkid;
        private String productionBatch;
        private String productionDate;
        private String qualityName;
        private String qualityUkid;
        private String identifyCode;
        private String regionName;
        private boolean takeContainer;
        private String combinationCode;
        /**
         * Held as a String here, whereas CombinationsBean.combinationUkid is a long, so copying
         * between the two needs an explicit parse or format.
         */
        private String combinationUkid;
        private String combinationName;
        private String combinationSerialNumber;
        private String storageAreaCode;
        private String storageAreaName;
        private String subItemUkid;
        private String expirationDate;
        private String name;
        private String voice;
        /**
         * The three list fields start null and are stored by reference, so a caller must set a
         * list before iterating it through the getter.
         */
        private List<AttributeBean> attribute;
        private List<StoragePropertyBean> storageProperty;
        private List<CombinationsBean> combinations;
        /**
         * Kept apart from pickDemandUkids; filling one list leaves the other untouched, so code
         * must read the list that matches the operation in progress.
         */
        private List<String> acceptCodes;//收货操作选中的配货单编号
        private String targetSerialNumber = "";//放入目标容器码
        private String targetCombinationCode;//拣选操作当前放入容器编号
        private String targetOutCombinationCode;//出库集合编号
        private String targetOutCombinationUkid;//出库集合id
        private String targetCombinationUkid;//拣选操作当前放入容器id
        private String targetName;//放入容器中文名称
        private List<String> pickDemandUkids;//拣选操作 选中的配货单
        /**
         * The three isLast flags are set one by one; nothing here keeps them consistent with each
         * other, for example by making isLastComb imply isLastCollect.
         */
        private boolean isLastWareLocation;//是否是最后一个拣货库位
        private boolean isLastCollect;//是否是最后一个小集合
        private boolean isLastComb;//是否是最后一个大集合

        public String getTargetOutCombinationCode() {
            return targetOutCombinationCode;
        }

        public void setTargetOutCombinationCode(String targetOutCombinationCode) {
            this.targetOutCombinationCode = targetOutCombinationCode;
        }

        public String getTargetOutCombinationUkid() {
            return targetOutCombinationUkid;
        }

        public void setTargetOutCombinationUkid(String targetOutCombinationUkid) {
            this.targetOutCombinationUkid = targetOutCombinationUkid;
        }

        public boolean isLastWareLocation() {
            return isLastWareLocation;
        }

        /**
         * The setter name drops the "is" prefix, so the bean property is lastWareLocation while
         * the field keeps the prefix.
         */
        public void setLastWareLocation(boolean lastWareLocation) {
            isLastWareLocation = lastWareLocation;
        }

        public boolean isLastCollect() {
            return isLastCollect;
        }

        public void setLastCollect(boolean lastCollect) {
            isLastCollect = lastCollect;
        }

        public boolean isLastComb() {
            return isLastComb;
        }

        public void setLastComb(boolean lastComb) {
            isLastComb = lastComb;
        }

        public String getTargetCombinationCode() {
            return targetCombinationCode;
        }

        public void setTargetCombinationCode(String targetCombinationCode) {
            this.targetCombinationCode = targetCombinationCode;
        }

        public String getTargetCombinationUkid() {
            return targetCombinationUkid;
        }

        public void setTargetCombinationUkid(String targetCombinationUkid) {
            this.targetCombinationUkid = targetCombinationUkid;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to or removing from it
         * changes this bean's contents.
         */
        public List<String> getPickDemandUkids() {
            return pickDemandUkids;
        }

        /**
         * Stores the caller's list reference, so later changes the caller makes to that list also
         * show up through getPickDemandUkids().
         */
        public void setPickDemandUkids(List<String> pickDemandUkids) {
            this.pickDemandUkids = pickDemandUkids;
        }

        public List<String> getAcceptCodes() {
            return acceptCodes;
        }

        /**
         * Same reference semantics as setPickDemandUkids: the bean and the caller share one list
         * after this call.
         */
        public void setAcceptCodes(List<String> acceptCodes) {
            this.acceptCodes = acceptCodes;
        }

        public String getTargetSerialNumber() {
            return targetSerialNumber;
        }

        public void setTargetSerialNumber(String targetSerialNumber) {
            this.targetSerialNumber = targetSerialNumber;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getLattic() {
            return lattic;
        }

        public void setLattic(String lattic) {
            this.lattic = lattic;
        }

        public String getLatticName() {
            return latticName;
        }

        public void setLatticName(String latticName) {
            this.latticName = latticName;
        }

        public boolean isPlaceNoneCombination() {
            return placeNoneCombination;
        }

        public void setPlaceNoneCombination(boolean placeNoneCombination) {
            this.placeNoneCombination = placeNoneCombination;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public String getTransportAreaCode() {
            return transportAreaCode;
        }

        public void setTransportAreaCode(String transportAreaCode) {
            this.transportAreaCode = transportAreaCode;
        }

        public String getTransportLine() {
            return transportLine;
        }

        public void setTransportLine(String transportLine) {
            this.transportLine = transportLine;
        }

        public List<AttributeBean> getAttribute() {
            return attribute;
        }

        /**
         * Passing null here sets the field back to null; it does not store an empty list.
         */
        public void setAttribute(List<AttributeBean> attribute) {
            this.attribute = attribute;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getItemImgUrl() {
            return itemImgUrl;
        }

        public void setItemImgUrl(String itemImgUrl) {
            this.itemImgUrl = itemImgUrl;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public long getItemNumber() {
            return itemNumber;
        }

        /**
         * No range check, so a value such as -1 is stored and returned exactly as given.
         */
        public void setItemNumber(long itemNumber) {
            this.itemNumber = itemNumber;
        }

        public String getItemUkid() {
            return itemUkid;
        }

        public void setItemUkid(String itemUkid) {
            this.itemUkid = itemUkid;
        }

        public String getItemUnitName() {
            return itemUnitName;
        }

        public void setItemUnitName(String itemUnitName) {
            this.itemUnitName = itemUnitName;
        }

        public String getItemUnitUkid() {
            return itemUnitUkid;
        }

        public void setItemUnitUkid(String itemUnitUkid) {
            this.itemUnitUkid = itemUnitUkid;
        }

        public String getProductionBatch() {
            return productionBatch;
        }

        public void setProductionBatch(String productionBatch) {
            this.productionBatch = productionBatch;
        }

        public String getProductionDate() {
            return productionDate;
        }

        public void setProductionDate(String productionDate) {
            this.productionDate = productionDate;
        }

        public String getQualityName() {
            return qualityName;
        }

        public void setQualityName(String qualityName) {
            this.qualityName = qualityName;
        }

        public String getQualityUkid() {
            return qualityUkid;
        }

        public void setQualityUkid(String qualityUkid) {
            this.qualityUkid = qualityUkid;
        }

        public List<StoragePropertyBean> getStorageProperty() {
            return storageProperty;
        }

        public void setStorageProperty(List<StoragePropertyBean> storageProperty) {
            this.storageProperty = storageProperty;
        }

        public String getSubItemUkid() {
            return subItemUkid;
        }

        public void setSubItemUkid(String subItemUkid) {
            this.subItemUkid = subItemUkid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isTakeContainer() {
            return takeContainer;
        }

        public void setTakeContainer(boolean takeContainer) {
            this.takeContainer = takeContainer;
        }

        public String getCombinationCode() {
            return combinationCode;
        }

        public void setCombinationCode(String combinationCode) {
            this.combinationCode = combinationCode;
        }

        public String getCombinationUkid() {
            return combinationUkid;
        }

        public void setCombinationUkid(String combinationUkid) {
            this.combinationUkid = combinationUkid;
        }

        public String getCombinationName() {
            return combinationName;
        }

        public void setCombinationName(String combinationName) {
            this.combinationName = combinationName;
        }

        public String getCombinationSerialNumber() {
            return combinationSerialNumber;
        }

        public void setCombinationSerialNumber(String combinationSerialNumber) {
            this.combinationSerialNumber = combinationSerialNumber;
        }

        /**
         * Reads the isAll field; with setAll below it forms the "all" property mentioned at the
         * field.
         */
        public boolean isAll() {
            return isAll;
        }

        public void setAll(boolean all) {
            isAll = all;
        }

        public List<CombinationsBean> getCombinations() {
            return combinations;
        }

        /**
         * The list keeps the caller's order and may hold entries with the same combinationCode; no
         * lookup or dedup is done here.
         */
        public void setCombinations(List<CombinationsBean> combinations) {
            this.combinations = combinations;
        }

        public String getStorageAreaName() {
            return storageAreaName;
        }

        public void setStorageAreaName(String storageAreaName) {
            this.storageAreaName = storageAreaName;
        }

        public String getStorageAreaCode() {
            return storageAreaCode;
        }

        public void setStorageAreaCode(String storageAreaCode) {
            this.storageAreaCode = storageAreaCode;
        }

        public String getStorageAreaUkid() {
            return storageAreaUkid;
        }

        public void setStorageAreaUkid(String storageAreaUkid) {
            this.storageAreaUkid = storageAreaUkid;
        }

        public String getIdentifyCode() {
            return identifyCode;
        }

        public void setIdentifyCode(String identifyCode) {
            this.identifyCode = identifyCode;
        }

        public String getLine() {
            return line;
        }

        public void setLine(String line) {
            this.line = line;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        public String getRowName() {
            return rowName;
        }

        public void setRowName(String rowName) {
            this.rowName = rowName;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        /**
         * A free-form name and value pair; the list in StepInfoBean may hold several entries with
         * the same name, kept in the order the caller supplied.
         */
        public static class AttributeBean implements Serializable {

            private String attributeName;
            private String attributeValue;

            public String getAttributeName() {
                return attributeName;
            }

            public void setAttributeName(String attributeName) {
                this.attributeName = attributeName;
            }

            public String getAttributeValue() {
                return attributeValue;
            }

            public void setAttributeValue(String attributeValue) {
                this.attributeValue = attributeValue;
            }
        }

        /**
         * Same name and value shape as AttributeBean but a separate type, so the two lists cannot
         * hold each other's entries.
         */
        public static class StoragePropertyBean implements Serializable {

            private String storagePropertyName;
            private String storagePropertyValue;

            public String getStoragePropertyName() {
                return storagePropertyName;
            }

            public void setStoragePropertyName(String storagePropertyName) {
                this.storagePropertyName = storagePropertyName;
            }

            public String getStoragePropertyValue() {
                return storagePropertyValue;
            }

            public void setStoragePropertyValue(String storagePropertyValue) {
                this.storagePropertyValue = storagePropertyValue;
            }
        }

        /**
         * One entry of StepInfoBean.combinations, holding a code, a name and a numeric id.
         */
        public static class CombinationsBean implements Serializable {

            private String combinationCode;
            private String combinationName;
            /**
             * A primitive long, so an entry whose id was never set reports 0 rather than null.
             */
            private long combinationUkid;

            public String getCombinationCode() {
                return combinationCode;
            }

            public void setCombinationCode(String combinationCode) {
                this.combinationCode = combinationCode;
            }

            public String getCombinationName() {
                return combinationName;
            }

            public void setCombinationName(String combinationName) {
                this.combinationName = combinationName;
            }

            /**
             * Returns the long id, which differs in type from the String combinationUkid on
             * StepInfoBean.
             */
            public long getCombinationUkid() {
                return combinationUkid;
            }

            public void setCombinationUkid(long combinationUkid) {
                this.combinationUkid = combinationUkid;
            }
        }
    }
}
